// Stand-in for the payments SDK's remote hosts (config, wrapper page, init script, message bridge
// and analytics), which can't be had: an HTTP server on this machine's loopback that serves the
// files it holds by name, with Last-Modified and If-Modified-Since, and records the analytics
// events posted to it. Point the SDK at it with DebugManager.endpointOverride = url.
package com.selviren.mobile.remote

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList

class SdkRemoteHosts(private val root: File = File("stubs/selviren-remote"), port: Int = 18082) {

    /**
     * An analytics event as posted: its name (the last path segment), query and JSON body.
     */
    data class Event(val name: String, val query: String?, val body: String)

    val events = CopyOnWriteArrayList<Event>()

    /**
     * Paths of the files fetched, in order; a 304 answer counts too.
     */
    val fetched = CopyOnWriteArrayList<String>()

    private val address = InetSocketAddress(InetAddress.getLoopbackAddress(), port)

    private var server: HttpServer? = null

    val url: String get() = "http://${address.hostString}:${address.port}"

    fun start() = apply {
        server = HttpServer.create(address, 0).apply {
            createContext("/") { exchange -> exchange.use { handle(it) } }
            start()
        }
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val name = path.substringAfterLast('/')
        if (exchange.requestMethod == "POST") {
            events.add(Event(name, exchange.requestURI.rawQuery, exchange.requestBody.readBytes().toString(Charsets.UTF_8)))
            exchange.sendResponseHeaders(200, -1)
            return
        }
        fetched.add(path)
        val file = File(root, name)
        if (name.isEmpty() || !file.isFile) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        val lastModified = file.lastModified() / 1000 * 1000
        val since = exchange.requestHeaders.getFirst("If-Modified-Since")?.let { runCatching { httpDate().parse(it).time }.getOrNull() }
        exchange.responseHeaders.add("Last-Modified", httpDate().format(Date(lastModified)))
        if (since != null && since >= lastModified) {
            exchange.sendResponseHeaders(304, -1)
            return
        }
        val bytes = file.readBytes()
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun httpDate() = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH).apply {
        timeZone = TimeZone.getTimeZone("GMT")
    }
}
