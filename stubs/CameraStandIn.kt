// Stand-in for the camera device: applies its SSH commands (127.0.0.1:22) to settings in memory, served over HTTP (:80).
package com.example.configuradorcameras

import com.google.gson.*
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.*
import java.net.*
import java.util.concurrent.*
import javax.imageio.ImageIO
import org.apache.sshd.server.SshServer
import org.apache.sshd.server.command.*
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider

private const val DEFAULT_CONFIG = """{"image":{"mirror":false,"flip":false},"isp":{"exposure":12500}}"""
private val DEFAULT_ENV = mapOf("wlanssid" to "FTR-7", "wifi_timeout" to "600", "osd1" to "12", "osd2" to "7")

class CameraStandIn(password: String) : Closeable {
    val received = CopyOnWriteArrayList<String>()
    var config = DEFAULT_CONFIG
    val env = DEFAULT_ENV.toMutableMap()
    val recordings = mutableListOf("video1.mp4", "video2.mp4")
    var manifest = """{"versionCode":31400,"versionName":"3.14.0","url":"http://127.0.0.1/app.apk"}"""
    private val jpeg = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", it) }.toByteArray()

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
            val body = mapOf("/api/v1/config.json" to config.toByteArray(), "/app-manifest.json" to manifest.toByteArray(), "/image.jpg" to jpeg)[path]
            exchange.sendResponseHeaders(if (body == null) 404 else 200, 0)
            exchange.responseBody.use { it.write(body ?: byteArrayOf()) }
        }
        start()
    }

    /** Applies one command; a failing one gives its exit status. */
    private fun execute(command: String, out: StringBuilder): Int? {
        received += command
        val words = CommandFactory.split(command)
        // Unlike the real tools, fw_printenv here prints every variable even when names are given,
        // ls lists the recordings whatever path it gets, and reboot returns at once without
        // restarting anything, so both servers and all settings stay up.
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
