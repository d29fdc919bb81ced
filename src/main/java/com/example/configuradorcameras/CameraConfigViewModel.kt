package com.example.configuradorcameras

private const val DEFAULT_SSID_PATTERN = "{osd2}"

private const val DEFAULT_CAMERA_IP = "192.168.80.1"

private const val DEFAULT_OSD_TEMPLATE = "~FTR-%d.%m.%y-%H:%M:%S~"

private const val RECORDINGS_ROOT_PATH = "/mnt/mmcblk0p1"
private const val DEFAULT_WIFI_TIMEOUT_SECONDS = 600

private const val ISP_EXPOSURE_MIN = 1
private const val ISP_EXPOSURE_MAX = 200000
private const val ISP_EXPOSURE_ANTI_HEADLIGHT = 5000
private const val ISP_EXPOSURE_STRONG_ANTI_HEADLIGHT = 3000
private const val ISP_EXPOSURE_NIGHT_LIGHT = 8000
private const val ISP_EXPOSURE_NORMAL = 12500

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

private fun buildDefaultSsid(osd1: String, osd2: String): String {
    val rawOsd1 = osd1.trim()
    val rawOsd2 = osd2.trim()
    if (rawOsd1.isEmpty() && rawOsd2.isEmpty()) {
        return ""
    }
    // The pattern holds only {osd2}, so osd1 never reaches the SSID and an osd1-only input ends
    // blank and returns empty.
    val template = DEFAULT_SSID_PATTERN
    // Collapse runs of dashes/spaces into a single dash and strip them from the ends
    val sanitized = template
        .replace("{osd1}", rawOsd1)
        .replace("{osd2}", rawOsd2)
        .replace(Regex("[- ]+"), "-")
        .trim('-', ' ')
    // Dashes and spaces may be all that is left after collapsing, e.g. osd2 " - " trims to "-",
    // which becomes empty.
    if (sanitized.isBlank()) {
        return ""
    }
    return ensureCameraSsidPrefix(sanitized)
}

private fun Boolean.toShellValue(): String = if (this) "true" else "false"

/**
 * Returns null rather than an empty string when both parts are blank. Example: (" A ", "") gives
 * "A" and ("A", "B 2") gives "A-B 2", keeping inner spaces.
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
    // Example: it's becomes 'it'"'"'s'.
    return "'" + replace("'", "'\"'\"'") + "'"
}
