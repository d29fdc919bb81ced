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
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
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
import kotlin.reflect.KMutableProperty0

@Composable
fun CameraConfigScreen(viewModel: CameraConfigViewModel) = with(viewModel) {
    with(CameraConfigScreenKt) {
        val context = LocalContext.current
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
            Field(::ipAddress, `lambda$_1217404712`, ::connect) { Text(if (snapshot == null) "Conectar" else "Reconectar") }
            Field(::osd1, `lambda$435709377`, placeholder = `lambda$321841859`)
            Field(::osd2, `lambda$_1520437536`, placeholder = `lambda$149551276`)
            Button(::applyMinimalConfig, content = `lambda$_2109374969`)
            Row(verticalAlignment = Alignment.CenterVertically) {
                image?.let { Image(it.asImageBitmap(), null, Modifier.weight(1f)) }
                IconButton(::loadImage, content = `lambda$_1678706192`)
            }
            Field(
                ::adminPassword, `lambda$_350827690`, if (unlocked) ({ unlocked = false }) else ::unlock, hidden = true,
                button = if (unlocked) `lambda$_1478581018` else `lambda$_1496371924`
            )
            if (unlocked) {
                Field(::newIpAddress, `lambda$1137375967`)
                listOf("Espelhar imagem" to ::mirror, "Inverter imagem" to ::flip).forEach { (label, value) ->
                    Row(Modifier.toggleable(value.get()) { value.set(it) }, verticalAlignment = Alignment.CenterVertically) {
                        Switch(value.get(), null)
                        Text(label)
                    }
                }
                Button(::applyAdvanced, content = `lambda$_1018786897`)
                Field(::wifiTimeout, `lambda$1547960534`, ::applyWifiTimeout, button = `lambda$1891490357`)
                Field(::ssid, `lambda$1074226135`, ::applySsid, prefix = `lambda$102940070`, button = `lambda$402416300`)
                Field(::bitrate, `lambda$_189878317`, ::applyBitrate, button = `lambda$_71318099`)
                Field(::fps, `lambda$1661880522`, ::applyFps, button = `lambda$_545052498`)
                exposurePresets.forEach { (label, value) ->
                    Row(Modifier.selectable(exposure == "$value") { exposure = "$value" }, verticalAlignment = Alignment.CenterVertically) {
                        RadioButton(exposure == "$value", null)
                        Text(label)
                    }
                }
                Field(::exposure, `lambda$2032049571`, ::applyExposure, button = `lambda$1468381953`)
                Button(::applyNightCounting, content = `lambda$233622207`)
                Button(::applyRecommendedNightMode, content = `lambda$_562507720`)
                Field(::nightDrc, `lambda$571589075`)
                Field(::nightDelay, `lambda$1181202492`)
                Field(::nightMinThreshold, `lambda$_808196238`)
                Field(::nightMaxThreshold, `lambda$_198582821`)
                Button(::applyNightMode, content = `lambda$_1234543242`)
            }
            Text(status)
        }
        when (dialog) {
            CameraDialog.MINIMAL_DONE -> CameraAlert(viewModel, `lambda$_416541078`, `lambda$_1290206680`, ::reboot, `lambda$1739019011`) {
                Column {
                    Text("Após reiniciar, conecte-se ao Wi-Fi $wifiAfterReboot.")
                    TextButton({ context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS)) }, content = `lambda$1548708910`)
                }
            }
            null -> {}
        }
    }
}

/** A text field, with the button that applies it when one is given. */
@Composable
private fun Field(
    value: KMutableProperty0<String>,
    label: @Composable () -> Unit,
    onClick: () -> Unit = {},
    placeholder: (@Composable () -> Unit)? = null,
    prefix: (@Composable () -> Unit)? = null,
    hidden: Boolean = false,
    button: (@Composable RowScope.() -> Unit)? = null
) = Row(verticalAlignment = Alignment.CenterVertically) {
    OutlinedTextField(
        value.get(), value::set, Modifier.weight(1f), label = label, placeholder = placeholder, prefix = prefix, singleLine = true,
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
