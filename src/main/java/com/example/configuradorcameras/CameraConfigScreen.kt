package com.example.configuradorcameras

import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.example.configuradorcameras.ComposableSingletons.CameraConfigScreenKt

@Composable
fun CameraConfigScreen(viewModel: CameraConfigViewModel) {
    val context = LocalContext.current
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        Field(viewModel.ipAddress, { viewModel.ipAddress = it }, CameraConfigScreenKt.`lambda$_1217404712`, viewModel::connect) {
            Text(if (viewModel.snapshot == null) "Conectar" else "Reconectar")
        }
        Field(viewModel.osd1, { viewModel.osd1 = it }, CameraConfigScreenKt.`lambda$435709377`, placeholder = CameraConfigScreenKt.`lambda$321841859`)
        Field(viewModel.osd2, { viewModel.osd2 = it }, CameraConfigScreenKt.`lambda$_1520437536`, placeholder = CameraConfigScreenKt.`lambda$149551276`)
        Button(viewModel::applyMinimalConfig, content = CameraConfigScreenKt.`lambda$_2109374969`)
        Row(verticalAlignment = Alignment.CenterVertically) {
            viewModel.image?.let { Image(it.asImageBitmap(), null, Modifier.weight(1f)) }
            IconButton(viewModel::loadImage, content = CameraConfigScreenKt.`lambda$_1678706192`)
        }
        Field(viewModel.adminPassword, { viewModel.adminPassword = it }, CameraConfigScreenKt.`lambda$_350827690`, hidden = true)
        Text(viewModel.status)
    }
    when (viewModel.dialog) {
        CameraDialog.MINIMAL_DONE -> CameraAlert(viewModel, CameraConfigScreenKt.`lambda$_416541078`, CameraConfigScreenKt.`lambda$_1290206680`, viewModel::reboot, CameraConfigScreenKt.`lambda$1739019011`) {
            Column {
                Text("Após reiniciar, conecte-se ao Wi-Fi ${viewModel.wifiAfterReboot}.")
                TextButton({ context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS)) }, content = CameraConfigScreenKt.`lambda$1548708910`)
            }
        }
        null -> {}
    }
}

/** A text field, with the button that applies it when one is given. */
@Composable
private fun Field(
    value: String,
    onValueChange: (String) -> Unit,
    label: @Composable () -> Unit,
    onClick: () -> Unit = {},
    placeholder: (@Composable () -> Unit)? = null,
    prefix: (@Composable () -> Unit)? = null,
    hidden: Boolean = false,
    button: (@Composable RowScope.() -> Unit)? = null
) = Row(verticalAlignment = Alignment.CenterVertically) {
    OutlinedTextField(
        value, onValueChange, Modifier.weight(1f), label = label, placeholder = placeholder, prefix = prefix, singleLine = true,
        visualTransformation = if (hidden) PasswordVisualTransformation() else VisualTransformation.None
    )
    if (button != null) Button(onClick, Modifier.padding(start = 8.dp), content = button)
}

/** A dialog whose buttons close it; the confirming one then runs [onConfirm]. */
@Composable
private fun CameraAlert(
    viewModel: CameraConfigViewModel,
    confirm: @Composable RowScope.() -> Unit,
    dismiss: @Composable RowScope.() -> Unit,
    onConfirm: () -> Unit,
    title: (@Composable () -> Unit)? = null,
    text: (@Composable () -> Unit)? = null
) = AlertDialog(
    onDismissRequest = { viewModel.dialog = null },
    confirmButton = { TextButton({ viewModel.dialog = null; onConfirm() }, content = confirm) },
    dismissButton = { TextButton({ viewModel.dialog = null }, content = dismiss) },
    title = title,
    text = text
)
