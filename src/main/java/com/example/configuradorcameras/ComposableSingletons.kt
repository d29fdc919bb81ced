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
 * Each lambda is held in a val, so one instance is created and the same object is passed to its
 * slot on every recomposition instead of a fresh lambda each time. None of them reads state, so
 * the content never changes after creation.
 */
object ComposableSingletons {

    // Shared composable content lambdas used by the camera configuration screen
    object CameraConfigScreenKt {

        /**
         * The RowScope receiver matches the content slot of Material 3 buttons, so these vals can
         * be passed straight to a button's content parameter. The plain () -> Unit vals below fit
         * title, text, label and placeholder slots instead.
         */
        internal val `lambda$399506152`: @Composable RowScope.() -> Unit = {
            Text(text = "Sim, conectar")
        }

        /**
         * Several dialogs show the same "Cancelar" text, but each has its own val. Editing one
         * leaves the other dialogs unchanged.
         */
        internal val `lambda$_474159450`: @Composable RowScope.() -> Unit = {
            Text(text = "Cancelar")
        }

        /**
         * Dialog titles use titleMedium. The longer explanatory bodies below use bodyMedium, so
         * the two levels stay visually distinct.
         */
        internal val `lambda$_1739901055`: @Composable () -> Unit = {
            Text(
                text = "Câmera potencial encontrada",
                style = MaterialTheme.typography.titleMedium
            )
        }

        internal val `lambda$_8517463`: @Composable RowScope.() -> Unit = {
            Text(text = "Sim, configurar")
        }

        internal val `lambda$_882183065`: @Composable RowScope.() -> Unit = {
            Text(text = "Cancelar")
        }

        internal val `lambda$2147042626`: @Composable () -> Unit = {
            Text(
                text = "Câmera 2.0 sem atualização",
                style = MaterialTheme.typography.titleMedium
            )
        }

        internal val `lambda$_416541078`: @Composable RowScope.() -> Unit = {
            Text(text = "Sim, reiniciar")
        }

        internal val `lambda$_1290206680`: @Composable RowScope.() -> Unit = {
            Text(text = "Não agora")
        }

        internal val `lambda$1739019011`: @Composable () -> Unit = {
            Text(
                text = "Configurações mínimas concluídas",
                style = MaterialTheme.typography.titleMedium
            )
        }

        internal val `lambda$1548708910`: @Composable RowScope.() -> Unit = {
            Text(text = "Abrir Wi-Fi")
        }

        internal val `lambda$_1232588308`: @Composable RowScope.() -> Unit = {
            Text(text = "Atualizar")
        }

        internal val `lambda$_2106253910`: @Composable RowScope.() -> Unit = {
            Text(text = "Cancelar")
        }

        internal val `lambda$_1640611923`: @Composable RowScope.() -> Unit = {
            Text(text = "Sim, atualizar")
        }

        internal val `lambda$1780689771`: @Composable RowScope.() -> Unit = {
            Text(text = "Não agora")
        }

        internal val `lambda$_2048635538`: @Composable RowScope.() -> Unit = {
            Text(text = "Sim, reiniciar")
        }

        internal val `lambda$1372666156`: @Composable RowScope.() -> Unit = {
            Text(text = "Cancelar")
        }

        internal val `lambda$106924551`: @Composable () -> Unit = {
            Text(
                text = "Reiniciar câmera",
                style = MaterialTheme.typography.titleMedium
            )
        }

        /**
         * This body tells the user how to reconnect after the reboot: rejoin the camera's Wi-Fi
         * and press Reconectar. If that button's label or the reconnect flow is renamed, this text
         * goes stale because nothing ties them together.
         */
        internal val `lambda$1817575398`: @Composable () -> Unit = {
            Text(
                text = "Esta ação executa o comando reboot via SSH. Após o reinício, conecte-se novamente ao Wi-Fi da câmera e use o botão Reconectar do aplicativo. Se a câmera não possuir interruptor físico, mantenha o botão de ligar pressionado por 8 segundos para religá-la.",
                style = MaterialTheme.typography.bodyMedium
            )
        }

        internal val `lambda$1838308143`: @Composable RowScope.() -> Unit = {
            Text(text = "Formatar em FAT32")
        }

        internal val `lambda$964642541`: @Composable RowScope.() -> Unit = {
            Text(text = "Cancelar")
        }

        internal val `lambda$_301099064`: @Composable () -> Unit = {
            Text(
                text = "Formatar cartão em FAT32",
                style = MaterialTheme.typography.titleMedium
            )
        }

        /**
         * The word in this label is the one the user is told to type. Any comparison of the typed
         * text has to use the same word, or the instruction will point at input that is never
         * accepted.
         */
        internal val `lambda$1588770071`: @Composable () -> Unit = {
            Text(text = "Digite FORMATAR")
        }

        internal val `lambda$1430284528`: @Composable RowScope.() -> Unit = {
            Text(text = "Sim, limpar")
        }

        internal val `lambda$556618926`: @Composable RowScope.() -> Unit = {
            Text(text = "Cancelar")
        }

        internal val `lambda$_709122679`: @Composable () -> Unit = {
            Text(
                text = "Limpar configurações da câmera",
                style = MaterialTheme.typography.titleMedium
            )
        }

        /**
         * This body names the exact command and warns that current settings are lost. It is plain
         * text, so it must be kept in step by hand with whatever the clear action really runs.
         */
        internal val `lambda$1001528168`: @Composable () -> Unit = {
            Text(
                text = "Esta ação executa sysupgrade -n via SSH. A câmera será reiniciada e perderá as configurações atuais. Deseja continuar?",
                style = MaterialTheme.typography.bodyMedium
            )
        }

        internal val `lambda$_1217404712`: @Composable () -> Unit = {
            Text(text = "Endereço IP")
        }

        internal val `lambda$435709377`: @Composable () -> Unit = {
            Text(text = "OSD 1 (ponto)")
        }

        internal val `lambda$_1520437536`: @Composable () -> Unit = {
            Text(text = "OSD 2 (câmera)")
        }

        /**
         * An icon placed beside text gets contentDescription = null, so screen readers announce
         * the button once, through its Text, not twice. The 4.dp end padding spaces the icon from
         * the text.
         */
        internal val `lambda$_2109374969`: @Composable RowScope.() -> Unit = {
            Icon(Icons.Filled.Settings, contentDescription = null, Modifier.padding(end = 4.dp))
            Text(text = "Aplicar Configurações")
        }

        /**
         * A lone icon has no Text next to it, so it carries its own contentDescription to stay
         * announceable. Another val further down draws the same icon with the same description as
         * a separate instance.
         */
        internal val `lambda$_1678706192`: @Composable () -> Unit = {
            Icon(Icons.Filled.Refresh, contentDescription = "Atualizar imagem")
        }

        internal val `lambda$_350827690`: @Composable () -> Unit = {
            Text(text = "Senha de administrador")
        }

        internal val `lambda$_1496371924`: @Composable RowScope.() -> Unit = {
            Text(text = "Desbloquear")
        }

        internal val `lambda$_1478581018`: @Composable RowScope.() -> Unit = {
            Text(text = "Bloquear")
        }

        internal val `lambda$1137375967`: @Composable () -> Unit = {
            Text(text = "Endereço IP da câmera")
        }

        internal val `lambda$1547960534`: @Composable () -> Unit = {
            Text(text = "Tempo Wi-Fi (s)")
        }

        internal val `lambda$1891490357`: @Composable RowScope.() -> Unit = {
            Text(text = "Aplicar tempo Wi-Fi")
        }

        internal val `lambda$1074226135`: @Composable () -> Unit = {
            Text(text = "SSID / UID")
        }

        internal val `lambda$102940070`: @Composable () -> Unit = {
            Text(text = "FTR-")
        }

        internal val `lambda$402416300`: @Composable RowScope.() -> Unit = {
            Text(text = "Aplicar SSID")
        }

        internal val `lambda$_189878317`: @Composable () -> Unit = {
            Text(text = "Bitrate personalizado (kbps)")
        }

        internal val `lambda$_71318099`: @Composable RowScope.() -> Unit = {
            Text(text = "Aplicar bitrate")
        }

        internal val `lambda$1661880522`: @Composable () -> Unit = {
            Text(text = "FPS personalizado")
        }

        internal val `lambda$_545052498`: @Composable RowScope.() -> Unit = {
            Text(text = "Aplicar FPS")
        }

        internal val `lambda$1417053458`: @Composable RowScope.() -> Unit = {
            Text(text = "Verificar atualizações")
        }

        internal val `lambda$712745865`: @Composable RowScope.() -> Unit = {
            Text(text = "Atualizar agora")
        }

        internal val `lambda$_1018786897`: @Composable RowScope.() -> Unit = {
            Text(text = "Aplicar ajustes avançados")
        }

        internal val `lambda$2032049571`: @Composable () -> Unit = {
            Text(text = "Exposure personalizado (µs)")
        }

        internal val `lambda$1468381953`: @Composable RowScope.() -> Unit = {
            Text(text = "Aplicar exposure anti-farol")
        }

        internal val `lambda$233622207`: @Composable RowScope.() -> Unit = {
            Text(text = "Aplicar modo contagem noturna")
        }

        internal val `lambda$_562507720`: @Composable RowScope.() -> Unit = {
            Text(text = "Aplicar perfil recomendado")
        }

        internal val `lambda$571589075`: @Composable () -> Unit = {
            Text(text = "DRC noite")
        }

        internal val `lambda$1181202492`: @Composable () -> Unit = {
            Text(text = "Atraso (s)")
        }

        internal val `lambda$_808196238`: @Composable () -> Unit = {
            Text(text = "Threshold mínimo")
        }

        internal val `lambda$_198582821`: @Composable () -> Unit = {
            Text(text = "Threshold máximo")
        }

        internal val `lambda$_1234543242`: @Composable RowScope.() -> Unit = {
            Text(text = "Aplicar valores customizados")
        }

        internal val `lambda$_918807810`: @Composable RowScope.() -> Unit =
            {
                Icon(
                    Icons.Filled.SystemUpdateAlt,
                    contentDescription = null,
                    Modifier.padding(end = 4.dp)
                )
                Text(text = "Iniciar atualização de firmware")
            }

        internal val `lambda$_1667822923`: @Composable RowScope.() -> Unit = {
            Icon(Icons.Filled.PowerSettingsNew, contentDescription = null, Modifier.padding(end = 4.dp))
            Text(text = "Reiniciar câmera")
        }

        internal val `lambda$1790349430`: @Composable RowScope.() -> Unit =
            {
                Icon(Icons.Filled.SettingsBackupRestore, contentDescription = null, Modifier.padding(end = 4.dp))
                Text(text = "Limpar configurações da câmera")
            }

        internal val `lambda$_463137083`: @Composable () -> Unit = {
            Icon(Icons.Filled.Refresh, contentDescription = "Atualizar imagem")
        }

        internal val `lambda$2028669613`: @Composable RowScope.() -> Unit = {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, Modifier.padding(end = 4.dp))
            Text(text = "Voltar")
        }

        internal val `lambda$841332456`: @Composable RowScope.() -> Unit = {
            Icon(Icons.Filled.Refresh, contentDescription = null, Modifier.padding(end = 4.dp))
            Text(text = "Atualizar")
        }

        internal val `lambda$363038201`: @Composable RowScope.() -> Unit = {
            Text(text = "Formatar cartão em FAT32")
        }

        internal val `lambda$967135626`: @Composable () -> Unit = {
            Icon(Icons.Filled.PlayArrow, contentDescription = "Abrir gravação")
        }

        /**
         * This placeholder only shows the expected range to the user. It does not limit what can
         * be entered into the field.
         */
        internal val `lambda$321841859`: @Composable () -> Unit = {
            Text(text = "0 - 900")
        }

        /**
         * This range (0 - 999) differs from the 0 - 900 placeholder above. Each val belongs to its
         * own field, so the two must not be swapped.
         */
        internal val `lambda$149551276`: @Composable () -> Unit = {
            Text(text = "0 - 999")
        }

        internal val `lambda$248155074`: @Composable RowScope.() -> Unit = {
            Icon(Icons.Filled.CameraAlt, contentDescription = null, Modifier.padding(end = 4.dp))
            Text(text = "Capturar foto")
        }

        internal val `lambda$_1718219948`: @Composable RowScope.() -> Unit = {
            Text(text = "Abrir visada")
        }

        /**
         * The icon padding here is 6.dp rather than the 4.dp used elsewhere, so this button spaces
         * its icon slightly wider than the others.
         */
        internal val `lambda$344135746`: @Composable RowScope.() -> Unit = {
            Icon(Icons.Filled.CheckCircle, contentDescription = null, Modifier.padding(end = 6.dp))
            Text(text = "Confirmar visada")
        }
    }

}
