// Stand-in for the camera (a device): applies the app's SSH commands (127.0.0.1:22) to settings held in memory
// and serves them, a still image and the app-update manifest over HTTP (127.0.0.1:80).
package com.example.configuradorcameras

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import org.apache.sshd.server.SshServer
import org.apache.sshd.server.command.AbstractCommandSupport
import org.apache.sshd.server.command.CommandFactory
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO

private const val DEFAULT_CONFIG = """{"image":{"mirror":false,"flip":false},"video0":{"bitrate":2048},"isp":{"exposure":12500}}"""
private val DEFAULT_ENV = mapOf("wlanssid" to "FTR-7", "wifi_timeout" to "600", "osd1" to "12", "osd2" to "7")

class CameraStandIn(password: String) : Closeable {
    /** Every command and HTTP path received, in order. */
    val received = CopyOnWriteArrayList<String>()
    var config = DEFAULT_CONFIG
    val env = DEFAULT_ENV.toMutableMap()
    val recordings = mutableListOf("video1.mp4", "video2.mp4")
    var manifest = """{"versionCode":31400,"versionName":"3.14.0","url":"http://127.0.0.1/app.apk"}"""
    private val jpeg = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", it) }

    private val ssh = SshServer.setUpDefaultServer().apply {
        host = "127.0.0.1"
        port = 22
        keyPairProvider = SimpleGeneratorHostKeyProvider()
        setPasswordAuthenticator { _, given, _ -> given == password }
        setCommandFactory { _, line ->
            object : AbstractCommandSupport(line, null) {
                override fun run() {
                    val out = StringBuilder()
                    val code = line.split(" && ", "; ").firstNotNullOfOrNull { execute(it, out) } ?: 0
                    outputStream.write(out.toString().toByteArray())
                    outputStream.flush()
                    onExit(code)
                }
            }
        }
        start()
    }

    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 80), 0).apply {
        createContext("/") { exchange ->
            val path = exchange.requestURI.path
            received += "GET $path"
            val body = mapOf("/api/v1/config.json" to config, "/app-manifest.json" to manifest)[path]?.toByteArray()
                ?: jpeg.toByteArray().takeIf { path == "/image.jpg" }
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            exchange.responseBody.use { if (body != null) it.write(body) }
        }
        start()
    }

    /** Applies one command, writing its output to [out]; gives the exit status of a command that fails. */
    private fun execute(command: String, out: StringBuilder): Int? {
        received += command
        val words = CommandFactory.split(command)
        when (words[0]) {
            "fw_printenv" -> env.forEach { (key, value) -> out.append("$key=$value\n") }
            "fw_setenv" -> env[words[1]] = words[2]
            "cli" -> {
                val json = JsonParser.parseString(config).asJsonObject
                val keys = words[2].removePrefix(".").split('.')
                keys.dropLast(1).fold(json) { node, key -> node.getAsJsonObject(key) ?: JsonObject().also { node.add(key, it) } }
                    .add(keys.last(), Gson().toJsonTree(words[3].toLongOrNull() ?: words[3].toBooleanStrictOrNull() ?: words[3]))
                config = json.toString()
            }
            "ls" -> recordings.forEach { out.append("$it\n") }
            "sysupgrade" -> if ("-n" in words) {
                config = DEFAULT_CONFIG
                env.clear()
                env += DEFAULT_ENV
            }
            "mkfs.vfat" -> recordings.clear()
            "reboot", "true", "umount", "mount" -> {}
            else -> return 127
        }
        return null
    }

    override fun close() {
        ssh.stop(true)
        http.stop(0)
    }
}
