/*
 * Drives a camera configurator: Compose state fields hold the user's inputs and what was read from
 * the camera, and each public action runs on the IO dispatcher through runCamera, which writes
 * either the action's message or the exception text into status. Reads go over HTTP (config JSON,
 * JPEG image, recording files) and over SSH (fw_printenv, ls). Writes are shell command lists that
 * send joins with && and runs in one SSH exec. connect fills snapshot, ssid and wifiTimeout, and
 * applyMinimalConfig later falls back to snapshot's SSID.
 */
package com.example.configuradorcameras

import android.graphics.*
import androidx.compose.runtime.*
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.*
import com.jcraft.jsch.*
import java.io.*
import java.net.*
import kotlinx.coroutines.*

private const val DEFAULT_SSID_PATTERN = "{osd2}"

/**
 * Also the text that url() replaces inside the configured API base URL with ipAddress, so the base
 * URL must contain this exact string for the address field to take effect.
 */
private const val DEFAULT_CAMERA_IP = "192.168.80.1"

/**
 * Added by ensureCameraSsidPrefix, stripped when the SSID is shown for editing, and used by
 * checkPhoneWifi to recognise a camera network.
 */
private const val CAMERA_SSID_PREFIX = "FTR-"

private const val DEFAULT_OSD_TEMPLATE = "~FTR-%d.%m.%y-%H:%M:%S~"

/**
 * Mount point of the recordings card; listed over SSH, and used as an HTTP path by recordingUrl
 * once its leading slash is dropped.
 */
private const val RECORDINGS_ROOT_PATH = "/mnt/mmcblk0p1"
private const val DEFAULT_WIFI_TIMEOUT_SECONDS = 600

/**
 * Range checked by applyExposure; the four named values below are the exposurePresets, and the
 * night-light value is also sent by applyNightCounting.
 */
private const val ISP_EXPOSURE_MIN = 1
private const val ISP_EXPOSURE_MAX = 200000
private const val ISP_EXPOSURE_ANTI_HEADLIGHT = 5000
private const val ISP_EXPOSURE_STRONG_ANTI_HEADLIGHT = 3000
private const val ISP_EXPOSURE_NIGHT_LIGHT = 8000
private const val ISP_EXPOSURE_NORMAL = 12500

/**
 * Written into the night-mode fields by applyRecommendedNightMode; each lies inside its range
 * declared below, so validation passes.
 */
private const val RECOMMENDED_NIGHT_MODE_DRC = 300
private const val RECOMMENDED_NIGHT_MODE_MIN_THRESHOLD = 2000
private const val RECOMMENDED_NIGHT_MODE_MAX_THRESHOLD = 8000
private const val RECOMMENDED_NIGHT_MODE_MONITOR_DELAY = 20

private const val NIGHT_MODE_THRESHOLD_MIN = 1
private const val NIGHT_MODE_THRESHOLD_MAX = 100000
private const val NIGHT_MODE_MONITOR_DELAY_MIN = 1
private const val NIGHT_MODE_MONITOR_DELAY_MAX = 60
private const val NIGHT_MODE_DRC_MIN = 1
private const val NIGHT_MODE_DRC_MAX = 1000

/**
 * Fills DEFAULT_SSID_PATTERN with the OSD lines, e.g. osd2 " 12 -  B " trims to "12 -  B",
 * collapses to "12-B" and returns "FTR-12-B"; an empty result means applyMinimalConfig leaves
 * wlanssid unchanged.
 */
private fun buildDefaultSsid(osd1: String, osd2: String): String {
    val rawOsd1 = osd1.trim()
    val rawOsd2 = osd2.trim()
    if (rawOsd1.isEmpty() && rawOsd2.isEmpty()) {
        return ""
    }
    // The pattern holds only {osd2}, so osd1 never reaches the SSID and an osd1-only input ends
    // blank and returns empty.
    // Collapse runs of dashes/spaces into a single dash and strip them from the ends
    val sanitized = DEFAULT_SSID_PATTERN
        .replace("{osd1}", rawOsd1)
        .replace("{osd2}", rawOsd2)
        .replace(Regex("[- ]+"), "-")
        .trim('-', ' ')
    // Catches input such as "- -", which becomes empty once the dashes are trimmed.
    if (sanitized.isBlank()) {
        return ""
    }
    return ensureCameraSsidPrefix(sanitized)
}

private fun Boolean.toShellValue(): String = if (this) "true" else "false"

/**
 * Joins the non-blank trimmed OSD lines with a dash: "A" and "" give "A", "A" and "B" give "A-B";
 * null when both are blank, so the template is sent without a suffix.
 */
private fun buildOsdSuffix(osd1: String, osd2: String): String? {
    val parts = mutableListOf<String>()
    val cleanOsd1 = osd1.trim()
    val cleanOsd2 = osd2.trim()
    if (cleanOsd1.isNotEmpty()) {
        parts.add(cleanOsd1)
    }
    if (cleanOsd2.isNotEmpty()) {
        parts.add(cleanOsd2)
    }
    if (parts.isEmpty()) {
        return null
    }
    return parts.joinToString("-")
}

// Wraps the string in single quotes for the shell, escaping embedded single quotes
private fun String.singleQuoted(): String {
    // Each ' becomes '"'"' (close, double-quoted quote, reopen), so it's becomes 'it'"'"'s' and
    // the shell still sees one word.
    return "'" + replace("'", "'\"'\"'") + "'"
}

/**
 * Idempotent: "FTR-A" is returned unchanged and "A" becomes "FTR-A".
 */
fun ensureCameraSsidPrefix(ssid: String) =
    if (ssid.startsWith(CAMERA_SSID_PREFIX)) ssid else CAMERA_SSID_PREFIX + ssid

/**
 * Walks a dotted path through nested objects, e.g. "video0.fps" reads config["video0"]["fps"]; a
 * missing key, a non-object step or a non-primitive leaf yields null instead of throwing.
 */
private fun JsonObject.at(path: String) =
    path.split('.').fold<String, Any?>(this) { node, key -> (node as? JsonObject)?.get(key) } as? JsonPrimitive

enum class CameraDialog { FOUND, NO_OSD, MINIMAL_DONE, UPDATE, FIRMWARE, REBOOT, CLEAR, FORMAT }

class CameraConfigViewModel : ViewModel() {
    var ipAddress by mutableStateOf(DEFAULT_CAMERA_IP)
    var adminPassword by mutableStateOf("")
    var osd1 by mutableStateOf("")
    var osd2 by mutableStateOf("")
    var ssid by mutableStateOf("")
    /**
     * Kept as text so the field can hold partial input; parsed only when applyWifiTimeout sends
     * it.
     */
    var wifiTimeout by mutableStateOf(DEFAULT_WIFI_TIMEOUT_SECONDS.toString())
    /**
     * Set only by unlock, after the no-op command succeeds with adminPassword.
     */
    var unlocked by mutableStateOf(false)
    var newIpAddress by mutableStateOf("")
    var mirror by mutableStateOf(false)
    var flip by mutableStateOf(false)
    var bitrate by mutableStateOf("")
    var fps by mutableStateOf("")
    var exposure by mutableStateOf("")
    var nightDrc by mutableStateOf("")
    var nightDelay by mutableStateOf("")
    var nightMinThreshold by mutableStateOf("")
    var nightMaxThreshold by mutableStateOf("")
    var status by mutableStateOf("")
    var dialog by mutableStateOf<CameraDialog?>(null)
    var snapshot by mutableStateOf<CameraSnapshot?>(null)
    var image by mutableStateOf<Bitmap?>(null)
    var wifiAfterReboot by mutableStateOf("")
    var tab by mutableStateOf(0)
    var recordings by mutableStateOf(listOf<String>())
    var formatWord by mutableStateOf("")
    var update by mutableStateOf<JsonObject?>(null)
    /**
     * Plain property rather than Compose state; read by checkUpdate.
     */
    var manifestUrl = BuildConfig.APK_MANIFEST_URL
    var aiming by mutableStateOf(false)
    var foundSsid by mutableStateOf("")

    val exposurePresets = listOf(
        "Normal" to ISP_EXPOSURE_NORMAL, "Anti-farol" to ISP_EXPOSURE_ANTI_HEADLIGHT,
        "Anti-farol forte" to ISP_EXPOSURE_STRONG_ANTI_HEADLIGHT, "Luz noturna" to ISP_EXPOSURE_NIGHT_LIGHT
    )

    /**
     * Rebuilds the endpoint on each call and appends path directly, so callers pass paths without
     * a leading slash.
     */
    private fun url(path: String) = URL(BuildConfig.CAMERA_API_URL.replace(DEFAULT_CAMERA_IP, ipAddress) + path)

    /**
     * Each call starts its own coroutine, so concurrent calls run in no fixed order; a null result
     * leaves status unchanged, and an exception's message, or its toString when the message is
     * null, becomes status.
     */
    private fun runCamera(action: () -> String?) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                action()?.let { status = it }
            } catch (e: Exception) {
                status = e.message ?: e.toString()
            }
        }
    }

    /**
     * Opens a fresh root session per call and disconnects in finally; a non-zero exit status makes
     * check throw, so runCamera reports the command and its code.
     */
    private fun ssh(command: String): String {
        val session = JSch().getSession("root", ipAddress, 22).apply {
            setPassword(adminPassword)
            setConfig("StrictHostKeyChecking", "no")
            connect(10000)
        }
        try {
            val channel = session.openChannel("exec") as ChannelExec
            channel.setCommand(command)
            // The input stream is taken before connect(), and readBytes blocks until the command's
            // output ends.
            val text = channel.inputStream.also { channel.connect() }.readBytes().decodeToString()
            // JSch sets exitStatus only once the channel closes, hence the 10 ms polling.
            while (!channel.isClosed) Thread.sleep(10)
            check(channel.exitStatus == 0) { "$command: código ${channel.exitStatus}" }
            return text
        } finally {
            session.disconnect()
        }
    }

    /** Sends [commands] in one exec, then runs [then]; a value that it rejects sends nothing. */
    private fun send(then: () -> Unit = {}, commands: () -> List<String?>) = runCamera {
        // Null entries are dropped, so ["a", null, "b"] runs "a && b" and stops at the first
        // failing command.
        val command = commands().filterNotNull().joinToString(" && ")
        ssh(command)
        // Runs only after ssh succeeded, still on the IO thread.
        then()
        "Enviado: $command"
    }

    /**
     * Example: "0" for Exposure with range 1..200000 throws "Exposure inválido (1 - 200000)";
     * without a range any Int passes.
     */
    private fun number(field: String, text: String, range: IntRange? = null) =
        text.trim().toIntOrNull()?.takeIf { range == null || it in range }
            ?: error("$field inválido" + (range?.let { " (${it.first} - ${it.last})" } ?: ""))

    fun connect() = runCamera {
        // Splits each key=value line at the first '=', so values keep later '=' characters; for a
        // repeated key the last line wins.
        val env = ssh("fw_printenv").lines().filter { '=' in it }.associate { it.substringBefore('=') to it.substringAfter('=') }
        var configError: String? = null
        // A failed HTTP read or JSON parse does not abort connect: an empty object is used, every
        // config-derived field becomes null, and the error text becomes the final status.
        val config = try {
            JsonParser.parseString(url("api/v1/config.json").readText()).asJsonObject
        } catch (e: Exception) {
            configError = e.message ?: e.toString()
            JsonObject()
        }
        // Arguments are positional, so their order must match CameraSnapshot's constructor.
        val loaded = CameraSnapshot(
            config,
            env["wifi_timeout"]?.toIntOrNull(),
            env["wifi_timeout"],
            env["wlanssid"],
            config.at("osd.template")?.asString,
            config.at("image.mirror")?.asBoolean,
            config.at("image.flip")?.asBoolean,
            config.at("video0.bitrate")?.asInt,
            config.at("video0.fps")?.asInt,
            config.at("video0.codec")?.asString,
            config.at("isp.exposure")?.asInt,
            config.at("nightMode.lightMonitor")?.asBoolean,
            config.at("nightMode.overrideDrc")?.asInt,
            config.at("nightMode.minThreshold")?.asInt,
            config.at("nightMode.maxThreshold")?.asInt,
            config.at("nightMode.monitorDelay")?.asInt,
            if ("osd1" in env || "osd2" in env) CameraPersistentConfig(env["osd1"].orEmpty(), env["osd2"].orEmpty()) else null,
            configError
        )
        // Shown without the prefix; applySsid adds it back.
        ssid = loaded.ssid.orEmpty().removePrefix(CAMERA_SSID_PREFIX)
        wifiTimeout = loaded.rawWifiTimeout ?: DEFAULT_WIFI_TIMEOUT_SECONDS.toString()
        snapshot = loaded
        // Raised when neither osd1 nor osd2 exists in the firmware environment; if only one
        // exists, the other becomes empty.
        if (loaded.persistentConfig == null) dialog = CameraDialog.NO_OSD
        // Runs in its own coroutine, so an image failure may later overwrite the connected status.
        loadImage()
        configError ?: "Conectado a $ipAddress"
    }

    fun loadImage() = runCamera {
        // BitmapFactory returns null for undecodable data, leaving image null.
        image = url("image.jpg").openStream().use { BitmapFactory.decodeStream(it) }
        null
    }

    /**
     * Shows MINIMAL_DONE only after the commands succeed; wifiAfterReboot holds the new SSID or,
     * when none was built, the one read at connect.
     */
    fun applyMinimalConfig() = send({ dialog = CameraDialog.MINIMAL_DONE }) {
        val suffix = buildOsdSuffix(osd1, osd2)
        val wlanSsid = buildDefaultSsid(osd1, osd2)
        wifiAfterReboot = wlanSsid.ifEmpty { snapshot?.ssid.orEmpty() }
        listOf(
            "cli -s .osd.template " + (if (suffix == null) DEFAULT_OSD_TEMPLATE else "$DEFAULT_OSD_TEMPLATE $suffix").singleQuoted(),
            "fw_setenv osd1 " + osd1.trim().singleQuoted(),
            "fw_setenv osd2 " + osd2.trim().singleQuoted(),
            wlanSsid.ifEmpty { null }?.let { "fw_setenv wlanssid " + it.singleQuoted() }
        )
    }

    fun reboot() = send { listOf("reboot") }

    /**
     * The shell no-op true succeeds only if the SSH login works.
     */
    fun unlock() = send({ unlocked = true }) { listOf("true") }

    /**
     * Mirror and flip are always sent; the address command only when newIpAddress is not blank.
     */
    fun applyAdvanced() = send {
        listOf(
            "cli -s .image.mirror " + mirror.toShellValue(),
            "cli -s .image.flip " + flip.toShellValue(),
            newIpAddress.ifBlank { null }?.let { "fw_setenv ipaddr " + it.trim().singleQuoted() }
        )
    }

    /**
     * No range applies here; any Int is accepted.
     */
    fun applyWifiTimeout() = send { listOf("fw_setenv wifi_timeout " + number("Tempo Wi-Fi", wifiTimeout)) }

    fun applySsid() = send { listOf("fw_setenv wlanssid " + ensureCameraSsidPrefix(ssid.trim()).singleQuoted()) }

    fun applyBitrate() = send { listOf("cli -s .video0.bitrate " + number("Bitrate", bitrate)) }

    fun applyFps() = send { listOf("cli -s .video0.fps " + number("FPS", fps)) }

    fun applyExposure() = send {
        listOf("cli -s .isp.exposure " + number("Exposure", exposure, ISP_EXPOSURE_MIN..ISP_EXPOSURE_MAX))
    }

    fun applyNightCounting() = send {
        listOf("cli -s .isp.exposure $ISP_EXPOSURE_NIGHT_LIGHT", "cli -s .nightMode.lightMonitor " + true.toShellValue())
    }

    fun applyRecommendedNightMode() {
        nightDrc = RECOMMENDED_NIGHT_MODE_DRC.toString()
        nightDelay = RECOMMENDED_NIGHT_MODE_MONITOR_DELAY.toString()
        nightMinThreshold = RECOMMENDED_NIGHT_MODE_MIN_THRESHOLD.toString()
        nightMaxThreshold = RECOMMENDED_NIGHT_MODE_MAX_THRESHOLD.toString()
        applyNightMode()
    }

    fun applyNightMode() = send {
        // The minimum and maximum thresholds are checked against the same range each, not against
        // each other.
        val thresholds = NIGHT_MODE_THRESHOLD_MIN..NIGHT_MODE_THRESHOLD_MAX
        listOf(
            "cli -s .nightMode.overrideDrc " + number("DRC noite", nightDrc, NIGHT_MODE_DRC_MIN..NIGHT_MODE_DRC_MAX),
            "cli -s .nightMode.minThreshold " + number("Threshold mínimo", nightMinThreshold, thresholds),
            "cli -s .nightMode.maxThreshold " + number("Threshold máximo", nightMaxThreshold, thresholds),
            "cli -s .nightMode.monitorDelay " + number("Atraso", nightDelay, NIGHT_MODE_MONITOR_DELAY_MIN..NIGHT_MODE_MONITOR_DELAY_MAX)
        )
    }

    fun updateFirmware() = send { listOf("sysupgrade -k -r") }

    fun clearSettings() = send { listOf("sysupgrade -n") }

    fun loadRecordings() = runCamera {
        // One entry per non-blank output line; only the card root is listed.
        recordings = ssh("ls $RECORDINGS_ROOT_PATH").lines().filter { it.isNotBlank() }
        null
    }

    fun recordingUrl(file: String) = url(RECORDINGS_ROOT_PATH.drop(1) + "/" + file).toString()

    /**
     * formatWord must match the exact confirmation word, or require throws before anything is
     * sent; the ';' lets mkfs run even if umount fails, while '&&' mounts only after mkfs
     * succeeds, and loadRecordings refreshes the list afterwards.
     */
    fun formatCard() = send(::loadRecordings) {
        require(formatWord == "FORMATAR") { "Formatação cancelada" }
        listOf("umount $RECORDINGS_ROOT_PATH; mkfs.vfat /dev/mmcblk0p1 && mount /dev/mmcblk0p1 $RECORDINGS_ROOT_PATH")
    }

    fun checkUpdate() = runCamera {
        val manifest = JsonParser.parseString(URL(manifestUrl).readText()).asJsonObject
        // A manifest versionCode equal to or below the running build returns the up-to-date
        // message; a higher one stores the manifest and opens UPDATE.
        if (manifest["versionCode"].asInt <= BuildConfig.VERSION_CODE) return@runCamera "Aplicativo atualizado (${BuildConfig.VERSION_NAME})"
        update = manifest
        dialog = CameraDialog.UPDATE
        null
    }

    /**
     * Reloads about once a second until aiming is set false elsewhere; each loadImage starts its
     * own coroutine, so a slow fetch can overlap the next.
     */
    fun startAiming() {
        aiming = true
        viewModelScope.launch(Dispatchers.IO) {
            while (aiming) {
                loadImage()
                delay(1000)
            }
        }
    }

    fun capturePhoto(folder: File?) = runCamera {
        val file = File(folder, "visada-${System.currentTimeMillis()}.jpg")
        // With no image loaded, image!! throws and runCamera reports it as status; a null folder
        // resolves the file name against the current directory.
        file.outputStream().use { image!!.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        "Foto salva em $file"
    }

    fun checkPhoneWifi(wifiSsid: String) {
        // Android reports SSIDs inside double quotes; FOUND is raised only before any successful
        // connect and only for prefixed SSIDs.
        foundSsid = wifiSsid.removeSurrounding("\"")
        if (snapshot == null && foundSsid.startsWith(CAMERA_SSID_PREFIX)) dialog = CameraDialog.FOUND
    }
}
