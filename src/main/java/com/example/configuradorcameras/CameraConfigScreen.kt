package com.example.configuradorcameras

import android.content.Intent
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Environment
import android.provider.Settings
import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.selection.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.example.configuradorcameras.CameraDialog.*
import com.example.configuradorcameras.ComposableSingletons.CameraConfigScreenKt
import kotlin.reflect.KMutableProperty0

@Composable
fun CameraConfigScreen(viewModel: CameraConfigViewModel) = with(viewModel) {
    val context = LocalContext.current
    val view = { url: String -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
    Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
        TabRow(tab) {
            listOf("Câmera", "Gravações").forEachIndexed { index, title ->
                Tab(tab == index, { tab = index; if (index == 1) loadRecordings() }, text = { Text(title) })
            }
        }
        if (tab == 1) Recordings(view) else CameraTab(view)
        Text(status)
    }
    LaunchedEffect(Unit) { checkPhoneWifi(context.applicationContext.getSystemService(WifiManager::class.java)?.connectionInfo?.ssid.orEmpty()) }
    Dialogs(view)
}

@Composable
private fun CameraConfigViewModel.Recordings(view: (String) -> Unit) = with(CameraConfigScreenKt) {
    Row {
        Button({ tab = 0 }, content = `lambda$2028669613`)
        Button(::loadRecordings, content = `lambda$841332456`)
    }
    recordings.forEach { file ->
        Row {
            Text(file, Modifier.weight(1f))
            IconButton({ view(recordingUrl(file)) }, content = `lambda$967135626`)
        }
    }
    Button({ dialog = FORMAT }, content = `lambda$363038201`)
}

@Composable
private fun CameraConfigViewModel.CameraTab(view: (String) -> Unit) = with(CameraConfigScreenKt) {
    val context = LocalContext.current
    Field(::ipAddress, `lambda$_1217404712`, ::connect) { Text(if (snapshot == null) "Conectar" else "Reconectar") }
    Field(::osd1, `lambda$435709377`, placeholder = `lambda$321841859`)
    Field(::osd2, `lambda$_1520437536`, placeholder = `lambda$149551276`)
    Button(::applyMinimalConfig, content = `lambda$_2109374969`)
    Row {
        image?.let { Image(it.asImageBitmap(), null, Modifier.weight(1f)) }
        IconButton(::loadImage, content = `lambda$_1678706192`)
    }
    if (aiming) {
        Button({ capturePhoto(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)) }, content = `lambda$248155074`)
        Button({ aiming = false }, content = `lambda$344135746`)
    } else {
        Button(::startAiming, content = `lambda$_1718219948`)
    }
    Field(
        ::adminPassword, `lambda$_350827690`, if (unlocked) ({ unlocked = false }) else ::unlock,
        button = if (unlocked) `lambda$_1478581018` else `lambda$_1496371924`
    )
    if (!unlocked) return
    Field(::newIpAddress, `lambda$1137375967`)
    listOf("Espelhar imagem" to ::mirror, "Inverter imagem" to ::flip).forEach { (label, value) ->
        Row(Modifier.toggleable(value.get()) { value.set(it) }) {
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
        Row(Modifier.selectable(exposure == "$value") { exposure = "$value" }) {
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
    Button(::checkUpdate, content = `lambda$1417053458`)
    if (update != null) Button({ view(update!!["url"].asString) }, content = `lambda$712745865`)
    Button({ dialog = FIRMWARE }, content = `lambda$_918807810`)
    Button({ dialog = REBOOT }, content = `lambda$_1667822923`)
    Button({ dialog = CLEAR }, content = `lambda$1790349430`)
}

@Composable
private fun CameraConfigViewModel.Dialogs(view: (String) -> Unit) = with(CameraConfigScreenKt) {
    val context = LocalContext.current
    when (dialog) {
        FOUND -> CameraAlert(`lambda$399506152`, `lambda$_474159450`, ::connect, `lambda$_1739901055`) { Text(foundSsid) }
        NO_OSD -> CameraAlert(`lambda$_8517463`, `lambda$_882183065`, ::applyMinimalConfig, `lambda$2147042626`)
        MINIMAL_DONE -> CameraAlert(`lambda$_416541078`, `lambda$_1290206680`, ::reboot, `lambda$1739019011`) {
            Column {
                Text("Após reiniciar, conecte-se ao Wi-Fi $wifiAfterReboot.")
                TextButton({ context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS)) }, content = `lambda$1548708910`)
            }
        }
        UPDATE -> CameraAlert(`lambda$_1640611923`, `lambda$1780689771`, { view(update!!["url"].asString) }) {
            Text("Versão ${update!!["versionName"].asString} disponível. Atualizar?")
        }
        FIRMWARE -> CameraAlert(`lambda$_1232588308`, `lambda$_2106253910`, ::updateFirmware)
        REBOOT -> CameraAlert(`lambda$_2048635538`, `lambda$1372666156`, ::reboot, `lambda$106924551`, `lambda$1817575398`)
        CLEAR -> CameraAlert(`lambda$1430284528`, `lambda$556618926`, ::clearSettings, `lambda$_709122679`, `lambda$1001528168`)
        FORMAT -> CameraAlert(`lambda$1838308143`, `lambda$964642541`, ::formatCard, `lambda$_301099064`) {
            OutlinedTextField(formatWord, { formatWord = it }, label = `lambda$1588770071`)
        }
        null -> {}
    }
}

@Composable
private fun Field(
    value: KMutableProperty0<String>,
    label: @Composable () -> Unit,
    onClick: () -> Unit = {},
    placeholder: (@Composable () -> Unit)? = null,
    prefix: (@Composable () -> Unit)? = null,
    button: (@Composable RowScope.() -> Unit)? = null
) = Row(verticalAlignment = Alignment.CenterVertically) {
    OutlinedTextField(
        value.get(), value::set, Modifier.weight(1f), label = label, placeholder = placeholder, prefix = prefix, singleLine = true
    )
    if (button != null) Button(onClick, Modifier.padding(start = 8.dp), content = button)
}

@Composable
private fun CameraConfigViewModel.CameraAlert(
    confirm: @Composable RowScope.() -> Unit,
    dismiss: @Composable RowScope.() -> Unit,
    onConfirm: () -> Unit,
    title: (@Composable () -> Unit)? = null,
    text: (@Composable () -> Unit)? = null
) = AlertDialog(
    onDismissRequest = { dialog = null },
    confirmButton = { TextButton({ dialog = null; onConfirm() }, content = confirm) },
    dismissButton = { TextButton({ dialog = null }, content = dismiss) },
    title = title,
    text = text
)
