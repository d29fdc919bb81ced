/*
 * Holds the two OSD texts read from a camera, compared by value.
 */
package com.example.configuradorcameras

data class CameraPersistentConfig(val osd1: String, val osd2: String)
