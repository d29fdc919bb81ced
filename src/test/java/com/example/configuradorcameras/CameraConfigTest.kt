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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()
    private fun type(label: String, text: String) = rule.onNodeWithText(label).performScrollTo().performTextReplacement(text)
    private fun cameraConfig(path: String) =
        path.split('.').fold(JsonParser.parseString(camera.config)) { node, key -> node.asJsonObject[key] }.asString

    private fun connect(password: String = "admin") {
        type("Endereço IP", "127.0.0.1")
        type("Senha de administrador", password)
        click("Conectar")
    }

    private fun applyMinimal(osd1: String, osd2: String) {
        type("OSD 1 (ponto)", osd1)
        type("OSD 2 (câmera)", osd2)
        click("Aplicar Configurações")
        waitFor { shown("Configurações mínimas concluídas") }
    }

    @Test
    fun startShowsTheScreen() {
        rule.onNodeWithText("Conectar").assertExists()
    }

    @Test
    fun connectReadsTheCameraAndItsImage() {
        connect()
        waitFor { viewModel.image != null }
        val snapshot = viewModel.snapshot!!
        assertEquals(CameraPersistentConfig("12", "7"), snapshot.persistentConfig)
        assertEquals(600, snapshot.wifiTimeoutSeconds)
        assertEquals(2048, snapshot.videoBitrate)
        assertNull(snapshot.configError)
        assertEquals("7", viewModel.ssid)
        rule.onNodeWithText("Reconectar").assertExists()
        rule.onNodeWithContentDescription("Atualizar imagem").performClick()
        waitFor { camera.received.count { it == "GET /image.jpg" } == 2 }
    }

    @Test
    fun wrongPasswordShowsTheError() {
        connect("errada")
        waitFor { viewModel.status.contains("Auth fail") }
        assertNull(viewModel.snapshot)
    }

    @Test
    fun unreadableSettingsGiveAnEmptyConfigAndTheError() {
        camera.config = "não é json"
        connect()
        waitFor { viewModel.snapshot != null }
        assertEquals(JsonObject(), viewModel.snapshot!!.config)
        val error = viewModel.snapshot!!.configError
        assertNotNull(error)
        waitFor { shown(error!!) }
    }

    @Test
    fun minimalConfigurationWritesOsdAndSsidThenReboots() {
        connect()
        waitFor { viewModel.snapshot != null }
        applyMinimal(" 12 ", "cam 3")
        assertEquals("~FTR-%d.%m.%y-%H:%M:%S~ 12-cam 3", cameraConfig("osd.template"))
        assertEquals("12", camera.env["osd1"])
        assertEquals("FTR-cam-3", camera.env["wlanssid"])
        rule.onNodeWithText("Abrir Wi-Fi").performClick()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(rule.activity).nextStartedActivity.action)
        rule.onNodeWithText("Sim, reiniciar").performClick()
        waitFor { "reboot" in camera.received }
    }

    @Test
    fun minimalConfigurationWithoutSsidTextKeepsTheSsid() {
        connect()
        waitFor { viewModel.snapshot != null }
        for ((osd1, osd2, suffix) in listOf(Triple("", "", ""), Triple("5", "", " 5"), Triple("", " - ", " -"))) {
            applyMinimal(osd1, osd2)
            rule.onNodeWithText("Não agora").performClick()
            assertEquals("~FTR-%d.%m.%y-%H:%M:%S~$suffix", cameraConfig("osd.template"))
        }
        assertFalse(camera.received.any { it.startsWith("fw_setenv wlanssid") })
        assertFalse("reboot" in camera.received)
    }
}
