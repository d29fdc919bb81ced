package com.example.configuradorcameras

import android.provider.Settings
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class CameraConfigTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val camera = CameraStandIn("admin")
    private val viewModel get() = ViewModelProvider(rule.activity)[CameraConfigViewModel::class.java]

    @After
    fun stopCamera() = camera.close()

    private fun waitFor(condition: () -> Boolean) = rule.waitUntil(10_000, condition)
    private fun sent(command: String) = waitFor { command in camera.received }
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()
    private fun type(label: String, text: String) = rule.onNodeWithText(label).performScrollTo().performTextReplacement(text)
    private fun cameraConfig(path: String) =
        path.split('.').fold(JsonParser.parseString(camera.config)) { node, key -> node.asJsonObject[key] }.asString

    @Before
    fun pointAtTheStandIn() {
        type("Endereço IP", "127.0.0.1")
        type("Senha de administrador", "admin")
    }

    /** Clicks [button] and waits until the status tells the outcome. */
    private fun press(button: String) {
        viewModel.status = ""
        click(button)
        waitFor { viewModel.status != "" }
    }

    private fun applyMinimal(osd1: String, osd2: String) {
        type("OSD 1 (ponto)", osd1)
        type("OSD 2 (câmera)", osd2)
        click("Aplicar Configurações")
        waitFor { shown("Configurações mínimas concluídas") }
    }

    /** Types a "label=value" step into its field, or clicks any other step. */
    private fun step(step: String) = if ('=' in step) type(step.substringBefore('='), step.substringAfter('=')) else click(step)

    /** Unlocks the admin section, takes each step and waits for [command]. */
    private fun adminSends(command: String, vararg steps: String) {
        press("Desbloquear")
        steps.forEach(::step)
        sent(command)
    }

    @Test
    fun startShowsTheScreen() {
        rule.onNodeWithText("Conectar").assertExists()
    }

    @Test
    fun connectReadsTheCameraAndItsImage() {
        press("Conectar")
        waitFor { viewModel.image != null }
        assertEquals(CameraPersistentConfig("12", "7"), viewModel.snapshot!!.persistentConfig)
        assertEquals(600, viewModel.snapshot!!.wifiTimeoutSeconds)
        assertEquals("7", viewModel.ssid)
        rule.onNodeWithContentDescription("Atualizar imagem").performClick()
        waitFor { camera.received.count { it == "GET /image.jpg" } == 2 }
        rule.onNodeWithText("Reconectar").assertExists()
    }

    @Test
    fun wrongPasswordOrUnreadableSettingsShowTheError() {
        type("Senha de administrador", "errada")
        press("Conectar")
        assertTrue("Auth fail" in viewModel.status)
        assertNull(viewModel.snapshot)
        camera.config = "não é json"
        type("Senha de administrador", "admin")
        press("Conectar")
        assertEquals(JsonObject(), viewModel.snapshot!!.config)
        assertEquals(viewModel.snapshot!!.configError, viewModel.status)
    }

    @Test
    fun minimalConfigurationWritesOsdAndSsidThenReboots() {
        applyMinimal(" 12 ", "cam 3")
        assertEquals("~FTR-%d.%m.%y-%H:%M:%S~ 12-cam 3", cameraConfig("osd.template"))
        assertEquals("FTR-cam-3", camera.env["wlanssid"])
        rule.onNodeWithText("Abrir Wi-Fi").performClick()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(rule.activity).nextStartedActivity.action)
        rule.onNodeWithText("Sim, reiniciar").performClick()
        sent("reboot")
    }

    @Test
    fun minimalConfigurationWithoutSsidTextKeepsTheSsid() {
        for ((osd1, osd2, suffix) in listOf(Triple("", "", ""), Triple("5", "", " 5"), Triple("", " - ", " -"))) {
            applyMinimal(osd1, osd2)
            rule.onNodeWithText("Não agora").performClick()
            assertEquals("~FTR-%d.%m.%y-%H:%M:%S~$suffix", cameraConfig("osd.template"))
        }
        assertFalse(camera.received.any { it.startsWith("fw_setenv wlanssid") || it == "reboot" })
    }

    @Test
    fun adminSectionOpensOnlyWithThePassword() {
        type("Senha de administrador", "errada")
        press("Desbloquear")
        assertFalse(shown("Tempo Wi-Fi (s)"))
        type("Senha de administrador", "admin")
        press("Desbloquear")
        click("Bloquear")
        waitFor { !shown("Tempo Wi-Fi (s)") }
    }

    @Test
    fun advancedAdjustmentsAreSent() =
        adminSends("fw_setenv ipaddr '127.0.0.2'", "Endereço IP da câmera=127.0.0.2", "Espelhar imagem", "Aplicar ajustes avançados")
            .also { assertEquals("true", cameraConfig("image.mirror")) }

    @Test
    fun wifiTimeIsSent() = adminSends("fw_setenv wifi_timeout 300", "Tempo Wi-Fi (s)=300", "Aplicar tempo Wi-Fi")

    @Test
    fun ssidGetsThePrefixOnce() {
        adminSends("fw_setenv wlanssid 'FTR-12'", "SSID / UID=12", "Aplicar SSID")
        camera.received.clear()
        step("SSID / UID=FTR-12")
        step("Aplicar SSID")
        sent("fw_setenv wlanssid 'FTR-12'")
    }

    @Test
    fun bitrateAndFpsAreSent() = adminSends(
        "cli -s .video0.fps 15",
        "Bitrate personalizado (kbps)=4096", "Aplicar bitrate", "FPS personalizado=15", "Aplicar FPS"
    ).also { sent("cli -s .video0.bitrate 4096") }

    @Test
    fun exposurePresetIsSent() = adminSends("cli -s .isp.exposure 5000", "Anti-farol", "Aplicar exposure anti-farol")

    @Test
    fun nightCountingIsSent() = adminSends("cli -s .nightMode.lightMonitor true", "Aplicar modo contagem noturna")

    @Test
    fun nightModeRecommendedProfileIsSent() = adminSends("cli -s .nightMode.monitorDelay 20", "Aplicar perfil recomendado")

    @Test
    fun valuesOutOfRangeOrNotNumbersSendNothing() {
        press("Desbloquear")
        for ((status, field, button) in listOf(
            Triple("Tempo Wi-Fi inválido", "Tempo Wi-Fi (s)=dez", "Aplicar tempo Wi-Fi"),
            Triple("Exposure inválido (1 - 200000)", "Exposure personalizado (µs)=0", "Aplicar exposure anti-farol"),
            Triple("DRC noite inválido (1 - 1000)", "DRC noite=1001", "Aplicar valores customizados")
        )) {
            step(field)
            press(button)
            assertEquals(status, viewModel.status)
        }
        assertEquals(listOf("true"), camera.received)
    }
}
