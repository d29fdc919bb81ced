// Stand-in for the network camera (a device): answers the app's SSH commands on 127.0.0.1:22 and serves
// its settings JSON, still image, recordings and the app-update manifest over HTTP on 127.0.0.1:80.
package com.example.configuradorcameras

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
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

private const val DEFAULT_CONFIG = """{"osd":{"template":""},"image":{"mirror":false,"flip":false},
"video0":{"bitrate":2048,"fps":20,"codec":"h264"},"isp":{"exposure":12500},"nightMode":{"lightMonitor":false,
"overrideDrc":300,"minThreshold":2000,"maxThreshold":8000,"monitorDelay":20}}"""
private val DEFAULT_ENV = mapOf("wlanssid" to "FTR-7", "wifi_timeout" to "600", "osd1" to "12", "osd2" to "7")

class CameraStandIn(password: String) : Closeable {
    /** Every command and HTTP path received, in order. */
    val received = CopyOnWriteArrayList<String>()
    @Volatile var config = DEFAULT_CONFIG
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
                    val (code, text) = synchronized(this@CameraStandIn) { execute(line) }
                    outputStream.write(text.toByteArray())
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
            val body = when {
                path == "/api/v1/config.json" -> config.toByteArray()
                path == "/image.jpg" -> jpeg.toByteArray()
                path == "/app-manifest.json" -> manifest.toByteArray()
                path.removePrefix("/mnt/mmcblk0p1/") in recordings -> path.toByteArray()
                else -> null
            }
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            exchange.responseBody.use { if (body != null) it.write(body) }
        }
        start()
    }

    /** Runs each command of a line joined by && or ;, as far as the first that fails. */
    private fun execute(line: String): Pair<Int, String> {
        val out = StringBuilder()
        for (command in line.split(" && ", "; ")) {
            received += command
            val words = CommandFactory.split(command)
            when (words.first()) {
                "fw_printenv" -> env.forEach { (key, value) -> out.append("$key=$value\n") }
                "fw_setenv" -> env[words[1]] = words.drop(2).joinToString(" ")
                "cli" -> {
                    val json = JsonParser.parseString(config).asJsonObject
                    val keys = words[2].removePrefix(".").split('.')
                    val value = words.drop(3).joinToString(" ")
                    val primitive = value.toLongOrNull()?.let(::JsonPrimitive)
                        ?: value.toBooleanStrictOrNull()?.let(::JsonPrimitive) ?: JsonPrimitive(value)
                    keys.dropLast(1).fold(json) { node, key -> node.getAsJsonObject(key) ?: JsonObject().also { node.add(key, it) } }
                        .add(keys.last(), primitive)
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
                else -> return 127 to "$command: not found\n"
            }
        }
        return 0 to out.toString()
    }

    override fun close() {
        ssh.stop(true)
        http.stop(0)
    }
}
