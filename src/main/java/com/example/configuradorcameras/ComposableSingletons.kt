/*
 * Holds fixed pieces of Compose UI as lambdas stored in vals: button captions, dialog titles and
 * bodies, text-field labels, placeholders and icons. Because each lambda sits in a val of a nested
 * object, it is built once and the same instance is passed on every recomposition. Lambdas typed
 * RowScope.() -> Unit match the content slot of Material3 buttons, which lays their children out
 * in a row. The plain () -> Unit ones match title, text, label, placeholder, prefix and icon
 * slots. None takes arguments or holds state, so they can be used in any order; the only outside
 * input is MaterialTheme.typography, read from whatever theme surrounds the call.
 */
package com.example.configuradorcameras

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.PowerSettingsNew
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SettingsBackupRestore
import androidx.compose.material.icons.filled.SystemUpdateAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A Kotlin object is a singleton that is initialized on first access, so the lambdas below are
 * created the first time their holder is touched and then kept for the life of the process.
 */
object ComposableSingletons {

    // Shared composable content lambdas used by the camera configuration screen
    object CameraConfigScreenKt {

        /**
         * Button captions carry no click handler. The action is supplied by the caller along with
         * this content, so these values only decide what the button shows.
         */
        internal val foundConfirmButton: @Composable RowScope.() -> Unit = {
            Text(text = "Sim, conectar")
        }

        internal val foundDismissButton: @Composable RowScope.() -> Unit = {
            Text(text = "Cancelar")
        }

        /**
         * MaterialTheme.typography is read when the lambda runs inside composition, so the
         * titleMedium style comes from the theme around the call site, not from this object.
         */
        internal val foundTitle: @Composable () -> Unit = {
            Text(
                text = "Câmera potencial encontrada",
                style = MaterialTheme.typography.titleMedium
            )
        }

        /**
         * Each dialog here is split into confirm, dismiss and title values, and the caller picks
         * them by name. Swapping two values swaps the visible wording without changing any
         * behaviour.
         */
        internal val noOsdConfirmButton: @Composable RowScope.() -> Unit = {
            Text(text = "Sim, configurar")
        }

        internal val noOsdDismissButton: @Composable RowScope.() -> Unit = {
            Text(text = "Cancelar")
        }

        internal val noOsdTitle: @Composable () -> Unit = {
            Text(
                text = "Câmera 2.0 sem atualização",
                style = MaterialTheme.typography.titleMedium
            )
        }

        /**
         * The caption matches rebootConfirmButton's text but is a separate instance, so the two
         * can be reworded independently.
         */
        internal val minimalDoneConfirmButton: @Composable RowScope.() -> Unit = {
            Text(text = "Sim, reiniciar")
        }

        internal val minimalDoneDismissButton: @Composable RowScope.() -> Unit = {
            Text(text = "Não agora")
        }

        internal val minimalDoneTitle: @Composable () -> Unit = {
            Text(
                text = "Configurações mínimas concluídas",
                style = MaterialTheme.typography.titleMedium
            )
        }

        /**
         * This caption has no paired dismiss or title value in this object.
         */
        internal val openWifiButton: @Composable RowScope.() -> Unit = {
            Text(text = "Abrir Wi-Fi")
        }

        internal val firmwareConfirmButton: @Composable RowScope.() -> Unit = {
            Text(text = "Atualizar")
        }

        internal val firmwareDismissButton: @Composable RowScope.() -> Unit = {
            Text(text = "Cancelar")
        }

        internal val updateConfirmButton: @Composable RowScope.() -> Unit = {
            Text(text = "Sim, atualizar")
        }

        internal val updateDismissButton: @Composable RowScope.() -> Unit = {
            Text(text = "Não agora")
        }

        internal val rebootConfirmButton: @Composable RowScope.() -> Unit = {
            Text(text = "Sim, reiniciar")
        }

        internal val rebootDismissButton: @Composable RowScope.() -> Unit = {
            Text(text = "Cancelar")
        }

        internal val rebootTitle: @Composable () -> Unit = {
            Text(
                text = "Reiniciar câmera",
                style = MaterialTheme.typography.titleMedium
            )
        }

        /**
         * This lambda only renders text; it issues no command. bodyMedium sets the body apart from
         * the titleMedium titles in the same dialogs.
         */
        internal val rebootText: @Composable () -> Unit = {
            Text(
                text = "Esta ação executa o comando reboot via SSH. Após o reinício, conecte-se novamente ao Wi-Fi da câmera e use o botão Reconectar do aplicativo. Se a câmera não possuir interruptor físico, mantenha o botão de ligar pressionado por 8 segundos para religá-la.",
                style = MaterialTheme.typography.bodyMedium
            )
        }

        internal val formatConfirmButton: @Composable RowScope.() -> Unit = {
            Text(text = "Formatar em FAT32")
        }

        internal val formatDismissButton: @Composable RowScope.() -> Unit = {
            Text(text = "Cancelar")
        }

        internal val formatTitle: @Composable () -> Unit = {
            Text(
                text = "Formatar cartão em FAT32",
                style = MaterialTheme.typography.titleMedium
            )
        }

        /**
         * This label asks the user to type a word. Nothing here reads or compares what is typed.
         */
        internal val formatWordLabel: @Composable () -> Unit = {
            Text(text = "Digite FORMATAR")
        }

        internal val clearConfirmButton: @Composable RowScope.() -> Unit = {
            Text(text = "Sim, limpar")
        }

        internal val clearDismissButton: @Composable RowScope.() -> Unit = {
            Text(text = "Cancelar")
        }

        internal val clearTitle: @Composable () -> Unit = {
            Text(
                text = "Limpar configurações da câmera",
                style = MaterialTheme.typography.titleMedium
            )
        }

        /**
         * This is descriptive text only; no reset runs from this lambda.
         */
        internal val clearText: @Composable () -> Unit = {
            Text(
                text = "Esta ação executa sysupgrade -n via SSH. A câmera será reiniciada e perderá as configurações atuais. Deseja continuar?",
                style = MaterialTheme.typography.bodyMedium
            )
        }

        internal val ipAddressLabel: @Composable () -> Unit = {
            Text(text = "Endereço IP")
        }

        internal val osd1Label: @Composable () -> Unit = {
            Text(text = "OSD 1 (ponto)")
        }

        internal val osd2Label: @Composable () -> Unit = {
            Text(text = "OSD 2 (câmera)")
        }

        /**
         * The icon has a null contentDescription because the Text beside it already names the
         * action, so accessibility services announce the button once. padding(end) follows layout
         * direction, giving a 4.dp gap before the text in left-to-right layouts and after it in
         * right-to-left ones.
         */
        internal val applyConfigButton: @Composable RowScope.() -> Unit = {
            Icon(Icons.Filled.Settings, contentDescription = null, Modifier.padding(end = 4.dp))
            Text(text = "Aplicar Configurações")
        }

        /**
         * This is the only content of its slot, so it carries its own contentDescription; without
         * it, accessibility services would have nothing to announce.
         */
        internal val refreshImageIcon: @Composable () -> Unit = {
            Icon(Icons.Filled.Refresh, contentDescription = "Atualizar imagem")
        }

        internal val adminPasswordLabel: @Composable () -> Unit = {
            Text(text = "Senha de administrador")
        }

        internal val unlockButton: @Composable RowScope.() -> Unit = {
            Text(text = "Desbloquear")
        }

        internal val lockButton: @Composable RowScope.() -> Unit = {
            Text(text = "Bloquear")
        }

        internal val newIpAddressLabel: @Composable () -> Unit = {
            Text(text = "Endereço IP da câmera")
        }

        internal val wifiTimeoutLabel: @Composable () -> Unit = {
            Text(text = "Tempo Wi-Fi (s)")
        }

        internal val applyWifiTimeoutButton: @Composable RowScope.() -> Unit = {
            Text(text = "Aplicar tempo Wi-Fi")
        }

        internal val ssidLabel: @Composable () -> Unit = {
            Text(text = "SSID / UID")
        }

        /**
         * The type fits the TextField prefix slot, which draws this text before the typed value.
         * Whether it becomes part of the stored value is decided by the caller, not here.
         */
        internal val ssidPrefix: @Composable () -> Unit = {
            Text(text = "FTR-")
        }

        internal val applySsidButton: @Composable RowScope.() -> Unit = {
            Text(text = "Aplicar SSID")
        }

        /**
         * The unit in the label, kbps, is display text only; no conversion or range is applied in
         * this object.
         */
        internal val bitrateLabel: @Composable () -> Unit = {
            Text(text = "Bitrate personalizado (kbps)")
        }

        internal val applyBitrateButton: @Composable RowScope.() -> Unit = {
            Text(text = "Aplicar bitrate")
        }

        internal val fpsLabel: @Composable () -> Unit = {
            Text(text = "FPS personalizado")
        }

        internal val applyFpsButton: @Composable RowScope.() -> Unit = {
            Text(text = "Aplicar FPS")
        }

        internal val checkUpdateButton: @Composable RowScope.() -> Unit = {
            Text(text = "Verificar atualizações")
        }

        internal val updateNowButton: @Composable RowScope.() -> Unit = {
            Text(text = "Atualizar agora")
        }

        internal val applyAdvancedButton: @Composable RowScope.() -> Unit = {
            Text(text = "Aplicar ajustes avançados")
        }

        /**
         * The µs in the label is display text only, like the kbps in bitrateLabel.
         */
        internal val exposureLabel: @Composable () -> Unit = {
            Text(text = "Exposure personalizado (µs)")
        }

        internal val applyExposureButton: @Composable RowScope.() -> Unit = {
            Text(text = "Aplicar exposure anti-farol")
        }

        internal val applyNightCountingButton: @Composable RowScope.() -> Unit = {
            Text(text = "Aplicar modo contagem noturna")
        }

        internal val applyRecommendedNightModeButton: @Composable RowScope.() -> Unit = {
            Text(text = "Aplicar perfil recomendado")
        }

        /**
         * The four night-mode labels name fields only; their values and limits are not held here.
         */
        internal val nightDrcLabel: @Composable () -> Unit = {
            Text(text = "DRC noite")
        }

        internal val nightDelayLabel: @Composable () -> Unit = {
            Text(text = "Atraso (s)")
        }

        internal val nightMinThresholdLabel: @Composable () -> Unit = {
            Text(text = "Threshold mínimo")
        }

        internal val nightMaxThresholdLabel: @Composable () -> Unit = {
            Text(text = "Threshold máximo")
        }

        internal val applyNightModeButton: @Composable RowScope.() -> Unit = {
            Text(text = "Aplicar valores customizados")
        }

        /**
         * The lambda is written on a new line after the type, but it is still a single val like
         * the others.
         */
        internal val updateFirmwareButton: @Composable RowScope.() -> Unit =
            {
                Icon(
                    Icons.Filled.SystemUpdateAlt,
                    contentDescription = null,
                    Modifier.padding(end = 4.dp)
                )
                Text(text = "Iniciar atualização de firmware")
            }

        /**
         * The icon sits before the text in the row because Row places children in call order.
         */
        internal val rebootButton: @Composable RowScope.() -> Unit = {
            Icon(Icons.Filled.PowerSettingsNew, contentDescription = null, Modifier.padding(end = 4.dp))
            Text(text = "Reiniciar câmera")
        }

        internal val clearSettingsButton: @Composable RowScope.() -> Unit =
            {
                Icon(Icons.Filled.SettingsBackupRestore, contentDescription = null, Modifier.padding(end = 4.dp))
                Text(text = "Limpar configurações da câmera")
            }

        /**
         * This value has the same content as refreshImageIcon but is a separate lambda instance,
         * with the same contentDescription.
         */
        internal val refreshImageIconCopy: @Composable () -> Unit = {
            Icon(Icons.Filled.Refresh, contentDescription = "Atualizar imagem")
        }

        /**
         * AutoMirrored icons flip horizontally in right-to-left layouts, so the arrow keeps
         * pointing backward in either direction.
         */
        internal val backButton: @Composable RowScope.() -> Unit = {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, Modifier.padding(end = 4.dp))
            Text(text = "Voltar")
        }

        internal val refreshRecordingsButton: @Composable RowScope.() -> Unit = {
            Icon(Icons.Filled.Refresh, contentDescription = null, Modifier.padding(end = 4.dp))
            Text(text = "Atualizar")
        }

        internal val formatCardButton: @Composable RowScope.() -> Unit = {
            Text(text = "Formatar cartão em FAT32")
        }

        /**
         * As an icon-only slot, it needs its contentDescription so accessibility services can
         * announce it.
         */
        internal val openRecordingIcon: @Composable () -> Unit = {
            Icon(Icons.Filled.PlayArrow, contentDescription = "Abrir gravação")
        }

        /**
         * A placeholder shows only while the field is empty. The range text is a hint and does not
         * limit what can be entered.
         */
        internal val osd1Placeholder: @Composable () -> Unit = {
            Text(text = "0 - 900")
        }

        /**
         * As with osd1Placeholder, "0 - 999" is displayed, not enforced, by this lambda.
         */
        internal val osd2Placeholder: @Composable () -> Unit = {
            Text(text = "0 - 999")
        }

        internal val capturePhotoButton: @Composable RowScope.() -> Unit = {
            Icon(Icons.Filled.CameraAlt, contentDescription = null, Modifier.padding(end = 4.dp))
            Text(text = "Capturar foto")
        }

        internal val startAimingButton: @Composable RowScope.() -> Unit = {
            Text(text = "Abrir visada")
        }

        /**
         * This button uses a 6.dp gap instead of the 4.dp used elsewhere, so changing the spacing
         * across all buttons means editing this value too.
         */
        internal val confirmAimingButton: @Composable RowScope.() -> Unit = {
            Icon(Icons.Filled.CheckCircle, contentDescription = null, Modifier.padding(end = 6.dp))
            Text(text = "Confirmar visada")
        }
    }

}
