/*
 * Draws the whole app as one scrolling column with two tabs, camera settings and card recordings,
 * plus whichever confirmation dialog the view model's dialog field names. Every field, flag and
 * action is a CameraConfigViewModel member reached through with(viewModel). Text fields bind
 * straight to its String properties through property references, so typing writes into the view
 * model. A button either calls a view model action directly or only sets dialog, and the action
 * then runs from that dialog's confirm button. Button contents and labels come from
 * CameraConfigScreenKt, brought into scope with with().
 */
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
    // Opens any URL in whatever app handles ACTION_VIEW; both the recording links and the app
    // update link go through it.
    val openUrl = { url: String -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
    Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
        TabRow(tab) {
            // Choosing the second tab reloads the recording list on every selection, not just the
            // first.
            listOf("Câmera", "Gravações").forEachIndexed { index, title ->
                Tab(tab == index, { tab = index; if (index == 1) loadRecordings() }, text = { Text(title) })
            }
        }
        // Any tab value other than 1 shows the camera tab.
        if (tab == 1) Recordings(openUrl) else CameraTab(openUrl)
        // The status line sits under both tabs, so a message from either one stays visible.
        Text(status)
    }
    // Runs when the screen first composes, and so again after the activity is recreated; a missing
    // WifiManager or connection info passes an empty SSID.
    LaunchedEffect(Unit) { checkPhoneWifi(context.applicationContext.getSystemService(WifiManager::class.java)?.connectionInfo?.ssid.orEmpty()) }
    // Drawn outside the column so that a dialog can appear over either tab.
    Dialogs(openUrl)
}

@Composable
private fun CameraConfigViewModel.Recordings(openUrl: (String) -> Unit) = with(CameraConfigScreenKt) {
    Row {
        Button({ tab = 0 }, content = backButton)
        Button(::loadRecordings, content = refreshRecordingsButton)
    }
    // One row per name in whatever loadRecordings last stored, each with an icon that opens the
    // URL recordingUrl builds for it.
    recordings.forEach { file ->
        Row {
            Text(file, Modifier.weight(1f))
            IconButton({ openUrl(recordingUrl(file)) }, content = openRecordingIcon)
        }
    }
    // Only opens the FORMAT dialog; formatCard runs from that dialog's confirm button.
    Button({ dialog = FORMAT }, content = formatCardButton)
}

@Composable
private fun CameraConfigViewModel.CameraTab(openUrl: (String) -> Unit) = with(CameraConfigScreenKt) {
    val context = LocalContext.current
    // The label becomes Reconectar once a snapshot exists, which needs a successful connect; a
    // wrong password leaves it null.
    Field(::ipAddress, ipAddressLabel, ::connect) { Text(if (snapshot == null) "Conectar" else "Reconectar") }
    // No button is passed, so the default onClick is never used; these two texts are written by
    // applyMinimalConfig.
    Field(::osd1, osd1Label, placeholder = osd1Placeholder)
    Field(::osd2, osd2Label, placeholder = osd2Placeholder)
    Button(::applyMinimalConfig, content = applyConfigButton)
    Row {
        // The picture appears only after loadImage has stored a bitmap.
        image?.let { Image(it.asImageBitmap(), null, Modifier.weight(1f)) }
        IconButton(::loadImage, content = refreshImageIcon)
    }
    if (aiming) {
        // getExternalFilesDir returns null when shared storage is unavailable, and capturePhoto
        // then receives that null.
        Button({ capturePhoto(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)) }, content = capturePhotoButton)
        Button({ aiming = false }, content = confirmAimingButton)
    } else {
        Button(::startAiming, content = startAimingButton)
    }
    // When unlocked, the button relocks on the phone with no camera call; when locked it calls
    // unlock, and a wrong password there only sets a status message.
    Field(
        ::adminPassword, adminPasswordLabel, if (unlocked) ({ unlocked = false }) else ::unlock,
        button = if (unlocked) lockButton else unlockButton
    )
    // Returning here hides every advanced control below until unlock succeeds.
    if (!unlocked) return
    Field(::newIpAddress, newIpAddressLabel)
    // The Switch gets no callback of its own, so the row's toggleable is the only thing that flips
    // the property.
    listOf("Espelhar imagem" to ::mirror, "Inverter imagem" to ::flip).forEach { (label, value) ->
        Row(Modifier.toggleable(value.get()) { value.set(it) }) {
            Switch(value.get(), null)
            Text(label)
        }
    }
    Button(::applyAdvanced, content = applyAdvancedButton)
    Field(::wifiTimeout, wifiTimeoutLabel, ::applyWifiTimeout, button = applyWifiTimeoutButton)
    Field(::ssid, ssidLabel, ::applySsid, prefix = ssidPrefix, button = applySsidButton)
    Field(::bitrate, bitrateLabel, ::applyBitrate, button = applyBitrateButton)
    Field(::fps, fpsLabel, ::applyFps, button = applyFpsButton)
    // exposure is a String, so each preset is compared through its text form; picking one writes
    // that text into the field below, and typing a preset's value there selects its radio button.
    // Anti-farol, for example, leads to cli -s .isp.exposure 5000.
    exposurePresets.forEach { (label, value) ->
        Row(Modifier.selectable(exposure == "$value") { exposure = "$value" }) {
            RadioButton(exposure == "$value", null)
            Text(label)
        }
    }
    Field(::exposure, exposureLabel, ::applyExposure, button = applyExposureButton)
    Button(::applyNightCounting, content = applyNightCountingButton)
    Button(::applyRecommendedNightMode, content = applyRecommendedNightModeButton)
    // These four texts are sent together, only by the button below them.
    Field(::nightDrc, nightDrcLabel)
    Field(::nightDelay, nightDelayLabel)
    Field(::nightMinThreshold, nightMinThresholdLabel)
    Field(::nightMaxThreshold, nightMaxThresholdLabel)
    Button(::applyNightMode, content = applyNightModeButton)
    Button(::checkUpdate, content = checkUpdateButton)
    // Shown only after checkUpdate has stored an update; it opens that update's url entry
    // directly, with no dialog.
    if (update != null) Button({ openUrl(update!!["url"].asString) }, content = updateNowButton)
    // These three only open a dialog; the camera command is sent from its confirm button.
    Button({ dialog = FIRMWARE }, content = updateFirmwareButton)
    Button({ dialog = REBOOT }, content = rebootButton)
    Button({ dialog = CLEAR }, content = clearSettingsButton)
}

@Composable
private fun CameraConfigViewModel.Dialogs(openUrl: (String) -> Unit) = with(CameraConfigScreenKt) {
    val context = LocalContext.current
    // At most one dialog is shown at a time, chosen by the dialog field, and null shows none.
    when (dialog) {
        FOUND -> CameraAlert(foundConfirmButton, foundDismissButton, ::connect, foundTitle) { Text(foundSsid) }
        NO_OSD -> CameraAlert(noOsdConfirmButton, noOsdDismissButton, ::applyMinimalConfig, noOsdTitle)
        // The Wi-Fi settings button sits inside the text rather than among the dialog buttons, so
        // opening settings leaves the dialog up and the reboot can still be confirmed.
        MINIMAL_DONE -> CameraAlert(minimalDoneConfirmButton, minimalDoneDismissButton, ::reboot, minimalDoneTitle) {
            Column {
                Text("Após reiniciar, conecte-se ao Wi-Fi $wifiAfterReboot.")
                TextButton({ context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS)) }, content = openWifiButton)
            }
        }
        // Reads update again on each draw; the text needs a versionName entry and confirming opens
        // the url entry.
        UPDATE -> CameraAlert(updateConfirmButton, updateDismissButton, { openUrl(update!!["url"].asString) }) {
            Text("Versão ${update!!["versionName"].asString} disponível. Atualizar?")
        }
        FIRMWARE -> CameraAlert(firmwareConfirmButton, firmwareDismissButton, ::updateFirmware)
        REBOOT -> CameraAlert(rebootConfirmButton, rebootDismissButton, ::reboot, rebootTitle, rebootText)
        CLEAR -> CameraAlert(clearConfirmButton, clearDismissButton, ::clearSettings, clearTitle, clearText)
        // Confirming closes the dialog and calls formatCard whatever was typed; formatCard itself
        // rejects a wrong word, as the lowercase formatar in the test shows.
        FORMAT -> CameraAlert(formatConfirmButton, formatDismissButton, ::formatCard, formatTitle) {
            OutlinedTextField(formatWord, { formatWord = it }, label = formatWordLabel)
        }
        null -> {}
    }
}

/**
 * Binds one String property to a single-line text field, optionally followed by a button; onClick
 * is only wired when button is given.
 */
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

/**
 * Every way out of the dialog clears dialog. Confirm clears it before calling onConfirm, so a
 * dialog that onConfirm opens is not wiped out by the close.
 */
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
