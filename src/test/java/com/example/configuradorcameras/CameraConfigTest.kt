package com.example.configuradorcameras

import android.net.wifi.WifiManager
import android.provider.Settings
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.JsonObject
import java.io.File
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo

@RunWith(AndroidJUnit4::class)
class CameraConfigTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    /**
     * A new instance per test binds ports 22 and 80 again, which is why stopCamera must close it
     * after every test.
     */
    private val camera = CameraStandIn("admin")
    /**
     * Looked up on each access; it returns the instance the screen already created through
     * viewModel().
     */
    private val viewModel get() = ViewModelProvider(rule.activity)[CameraConfigViewModel::class.java]
    /**
     * nextStartedActivity removes the intent it returns, so each read yields the next launch, or
     * null when none is left.
     */
    private val started get() = shadowOf(rule.activity).nextStartedActivity
    /**
     * Start of the OSD command the tests expect; each test appends the OSD text and a closing
     * quote. For example, OSD 1 " 12 " and OSD 2 "cam 3" give $template 12-cam 3'.
     */
    private val template = "cli -s .osd.template '~FTR-%d.%m.%y-%H:%M:%S~"

    private fun waitFor(condition: () -> Boolean) = rule.waitUntil(10_000, condition)
    /**
     * Counting matches avoids the assertion error onNodeWithText raises when no node, or more than
     * one, matches.
     */
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Once each is shown, types "label=value" into that field or clicks any other text (a dialog has nothing to scroll). */
    private fun step(vararg steps: String) = steps.forEach { step ->
        val text = step.substringBefore('=')
        waitFor { shown(text) }
        // Matching is on the exact text, so Endereço IP does not hit the Endereço IP da câmera
        // field.
        val node = rule.onNodeWithText(text)
        runCatching { node.performScrollTo() }
        // Replacement clears the field first, so text from an earlier step is not appended to.
        if ('=' in step) node.performTextReplacement(step.substringAfter('=')) else node.performClick()
    }

    private fun sends(command: String, vararg steps: String) {
        step(*steps)
        // The command must equal one logged entry exactly; commands joined with && or ; arrive as
        // separate entries.
        waitFor { command in camera.received }
    }

    private fun status(vararg steps: String): String {
        // Clearing first means the wait ends only on a new message, even one equal to the previous
        // one.
        viewModel.status = ""
        step(*steps)
        waitFor { viewModel.status != "" }
        return viewModel.status
    }

    /**
     * The password admin matches the one the camera is built with; these steps only fill the
     * fields and send nothing.
     */
    @Before
    fun pointAtTheStandIn() = step("Endereço IP=127.0.0.1", "Senha de administrador=admin")

    @After
    fun stopCamera() = camera.close()

    @Test
    fun startShowsTheScreen() {
        rule.onNodeWithText("Conectar").assertExists()
    }

    @Test
    fun connectReadsTheCameraAndItsImage() {
        sends("GET /image.jpg", "Conectar")
        assertEquals(CameraPersistentConfig("12", "7"), viewModel.snapshot!!.persistentConfig)
        // Values come from the camera's default environment; wlanssid FTR-7 appears in the SSID
        // field as 7.
        assertEquals(600, viewModel.snapshot!!.wifiTimeoutSeconds)
        assertEquals("7", viewModel.ssid)
        assertFalse(shown("Câmera 2.0 sem atualização"))
        // Emptying the log makes the next wait prove that the icon itself fetched a new image.
        camera.received.clear()
        rule.onNodeWithContentDescription("Atualizar imagem").performClick()
        sends("GET /image.jpg")
        assertTrue(shown("Reconectar"))
    }

    @Test
    fun wrongPasswordOrUnreadableSettingsShowTheError() {
        assertTrue("Auth fail" in status("Senha de administrador=errada", "Conectar"))
        assertNull(viewModel.snapshot)
        // Unparsable settings still yield a snapshot, with an empty config and the parser error as
        // the status.
        camera.config = "não é json"
        assertEquals(status("Senha de administrador=admin", "Conectar"), viewModel.snapshot!!.configError)
        assertEquals(JsonObject(), viewModel.snapshot!!.config)
    }

    @Test
    fun minimalConfigurationWritesOsdAndSsidThenReboots() {
        // OSD 2 cam 3 becomes the SSID FTR-cam-3. Opening Wi-Fi settings leaves the dialog up, so
        // the reboot can still be confirmed.
        sends("fw_setenv wlanssid 'FTR-cam-3'", "OSD 1 (ponto)= 12 ", "OSD 2 (câmera)=cam 3", "Aplicar Configurações", "Abrir Wi-Fi")
        assertTrue("$template 12-cam 3'" in camera.received)
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started.action)
        sends("reboot", "Sim, reiniciar")
    }

    @Test
    fun minimalConfigurationWithoutSsidTextKeepsTheSsid() {
        // Each triple is OSD 1, OSD 2 and the text expected after the template; with OSD 2 empty
        // or " - ", no SSID is written, and Não agora declines the reboot.
        for ((osd1, osd2, suffix) in listOf(Triple("", "", ""), Triple("5", "", " 5"), Triple("", " - ", " -"))) {
            sends("$template$suffix'", "OSD 1 (ponto)=$osd1", "OSD 2 (câmera)=$osd2", "Aplicar Configurações", "Não agora")
        }
        assertFalse(camera.received.any { it.startsWith("fw_setenv wlanssid") || it == "reboot" })
    }

    @Test
    fun adminSectionOpensOnlyWithThePassword() {
        // A wrong password only sets a status, and the lock button stays hidden.
        assertTrue("Auth fail" in status("Senha de administrador=errada", "Desbloquear"))
        assertFalse(shown("Bloquear"))
        step("Senha de administrador=admin", "Desbloquear", "Bloquear")
        waitFor { !shown("Bloquear") }
    }

    @Test
    fun advancedAdjustmentsAreSent() =
        sends("fw_setenv ipaddr '127.0.0.2'", "Desbloquear", "Endereço IP da câmera=127.0.0.2", "Espelhar imagem", "Aplicar ajustes avançados")
            .also { assertTrue("cli -s .image.mirror true" in camera.received) }

    @Test
    fun wifiTimeIsSent() = sends("fw_setenv wifi_timeout 300", "Desbloquear", "Tempo Wi-Fi (s)=300", "Aplicar tempo Wi-Fi")

    @Test
    fun ssidGetsThePrefixOnce() {
        // Both 12 and FTR-12 give FTR-12, because the prefix is added only when it is missing.
        sends("fw_setenv wlanssid 'FTR-12'", "Desbloquear", "SSID / UID=12", "Aplicar SSID")
        camera.received.clear()
        sends("fw_setenv wlanssid 'FTR-12'", "SSID / UID=FTR-12", "Aplicar SSID")
    }

    @Test
    fun bitrateAndFpsAreSent() {
        sends("cli -s .video0.bitrate 4096", "Desbloquear", "Bitrate personalizado (kbps)=4096", "Aplicar bitrate")
        sends("cli -s .video0.fps 15", "FPS personalizado=15", "Aplicar FPS")
    }

    @Test
    fun exposurePresetIsSent() = sends("cli -s .isp.exposure 5000", "Desbloquear", "Anti-farol", "Aplicar exposure anti-farol")

    @Test
    fun nightCountingIsSent() = sends("cli -s .nightMode.lightMonitor true", "Desbloquear", "Aplicar modo contagem noturna")

    @Test
    fun nightModeRecommendedProfileIsSent() = sends("cli -s .nightMode.monitorDelay 20", "Desbloquear", "Aplicar perfil recomendado")

    @Test
    fun valuesOutOfRangeOrNotNumbersSendNothing() {
        status("Desbloquear")
        assertEquals("Tempo Wi-Fi inválido", status("Tempo Wi-Fi (s)=dez", "Aplicar tempo Wi-Fi"))
        assertEquals("Exposure inválido (1 - 200000)", status("Exposure personalizado (µs)=0", "Aplicar exposure anti-farol"))
        assertEquals("DRC noite inválido (1 - 1000)", status("DRC noite=1001", "Aplicar valores customizados"))
        // The only command sent is the true that unlocking runs; the three refused values send
        // nothing.
        assertEquals(listOf("true"), camera.received)
    }

    @Test
    fun firmwareUpdateIsSentOnlyOnConfirm() {
        sends("sysupgrade -k -r", "Desbloquear", "Iniciar atualização de firmware", "Cancelar", "Iniciar atualização de firmware", "Atualizar")
        assertEquals(listOf("true", "sysupgrade -k -r"), camera.received)
    }

    @Test
    fun rebootAndClearAreSent() {
        sends("reboot", "Desbloquear", "Reiniciar câmera", "Sim, reiniciar")
        sends("sysupgrade -n", "Limpar configurações da câmera", "Sim, limpar")
    }

    @Test
    fun recordingsAreListedOpenedAndFormattedOnlyWithTheWord() {
        step("Gravações", "video2.mp4")
        // Index 1 is the second icon, the one for video2.mp4.
        rule.onAllNodesWithContentDescription("Abrir gravação")[1].performClick()
        assertEquals("http://127.0.0.1/mnt/mmcblk0p1/video2.mp4", started.dataString)
        // The lowercase word is refused, so no mkfs command is sent.
        status("Formatar cartão em FAT32", "Digite FORMATAR=formatar", "Formatar em FAT32")
        assertFalse(camera.received.any { it.startsWith("mkfs") })
        sends("mkfs.vfat /dev/mmcblk0p1", "Formatar cartão em FAT32", "Digite FORMATAR=FORMATAR", "Formatar em FAT32")
        // mkfs.vfat empties the camera's list, and the screen stops showing the file.
        waitFor { !shown("video2.mp4") }
        step("Voltar", "OSD 1 (ponto)=1")
    }

    @Test
    fun updateCheckOffersOnlyANewerVersion() {
        // Makes the check read the manifest served locally, whose versionCode 31400 leads to the
        // update dialog.
        viewModel.manifestUrl = "http://127.0.0.1/app-manifest.json"
        step("Desbloquear", "Verificar atualizações", "Sim, atualizar")
        assertEquals("http://127.0.0.1/app.apk", started.dataString)
        // With versionCode 31300, a status replaces the dialog, and the button from the first
        // check still opens the earlier URL.
        camera.manifest = """{"versionCode":31300}"""
        assertEquals("Aplicativo atualizado (3.13.0)", status("Verificar atualizações"))
        step("Atualizar agora")
        assertEquals("http://127.0.0.1/app.apk", started.dataString)
    }

    @Test
    fun aimingRefreshesTheImageUntilConfirmedAndCapturesAPhoto() {
        step("Abrir visada")
        // At least two image requests show that the picture keeps refreshing while aiming.
        waitFor { viewModel.image != null && camera.received.count { it == "GET /image.jpg" } >= 2 }
        assertTrue(File(status("Capturar foto").substringAfter("Foto salva em ")).length() > 0)
        step("Confirmar visada")
        val loads = camera.received.size
        Thread.sleep(2500)
        // After confirming, at most one more request may arrive in 2.5 s, which allows for one
        // already under way.
        assertTrue(camera.received.size <= loads + 1)
    }

    @Test
    fun phoneOnACameraWifiOffersToConnect() {
        val wifi = shadowOf(rule.activity.applicationContext.getSystemService(WifiManager::class.java))
        for (ssid in listOf("Casa", "FTR-9")) {
            assertFalse(shown("Câmera potencial encontrada"))
            wifi.setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID(ssid) })
            // Recreating reruns the Wi-Fi check with the new SSID; only FTR-9 leads to the offer.
            rule.activityRule.scenario.recreate()
        }
        sends("fw_printenv", "FTR-9", "Sim, conectar")
    }

    @Test
    fun cameraWithoutStoredOsdOffersTheMinimalConfiguration() {
        // Without stored osd1 and osd2, connecting offers the minimal configuration.
        camera.env -= listOf("osd1", "osd2")
        sends("$template 5'", "OSD 1 (ponto)=5", "Conectar", "Sim, configurar")
    }
}
