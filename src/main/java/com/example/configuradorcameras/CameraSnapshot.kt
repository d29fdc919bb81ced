/*
 * Holds what one connect() read: the config JSON, values picked from it and from the firmware
 * environment, and any config error. Value fields are null when their key was absent or
 * unreadable.
 */
package com.example.configuradorcameras

import com.google.gson.JsonObject

data class CameraSnapshot(
    val config: JsonObject,
    val wifiTimeoutSeconds: Int?,
    val rawWifiTimeout: String?,
    val ssid: String?,
    val osdTemplate: String?,
    val mirror: Boolean?,
    val flip: Boolean?,
    val videoBitrate: Int?,
    val videoFps: Int?,
    val videoCodec: String?,
    val ispExposure: Int?,
    val nightModeLightMonitor: Boolean?,
    val nightModeOverrideDrc: Int?,
    val nightModeMinThreshold: Int?,
    val nightModeMaxThreshold: Int?,
    val nightModeMonitorDelay: Int?,
    val persistentConfig: CameraPersistentConfig?,
    val configError: String?
)
