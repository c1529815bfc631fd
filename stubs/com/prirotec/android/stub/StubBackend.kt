/*
 * Stand-in for the app's backend, which can't be had: the hosts behind LoginAPI, AccountsAPI,
 * CatalogAPI, NativeAPI, OrdersAPI, PaymentsAPI, SearchAPI and EventsAPI (api/services), the search
 * index that AlgoliaSearch queries and the sandbox widget's SandboxApi. One HTTP server on
 * 127.0.0.1:18080 serves every path those interfaces call; each answer comes from the state this
 * server keeps (StubStore), loaded from stub-data.json beside this file. The payment gateway behind
 * Braintree is a plain stand-in in StubPaymentGateway.kt, served by the same server.
 *
 * Start it with StubBackend.start() (tests) or `main` (a start command); reset() restores the data
 * file's state.
 */
package com.prirotec.android.stub

import com.prirotec.android.api.services.adapters.AlgoliaSearchItemAdapter
import com.prirotec.android.api.services.adapters.BigDecimalAdapter
import com.prirotec.android.api.services.adapters.DoubleSafeAdapter
import com.prirotec.android.api.services.adapters.ExploreModuleAdapter
import com.prirotec.android.api.services.adapters.InstantAdapter
import com.prirotec.android.api.services.adapters.IntSafeAdapter
import com.prirotec.android.api.services.adapters.LocalDateAdapter
import com.prirotec.android.api.services.adapters.LocalDateTimeAdapter
import com.prirotec.android.api.services.adapters.LongSafeAdapter
import com.prirotec.android.api.services.adapters.NavigationAdapter
import com.prirotec.android.api.services.adapters.OptionImagesAdapter
import com.prirotec.android.api.services.adapters.PageControlModuleAdapter
import com.prirotec.android.api.services.adapters.StringSafeAdapter
import com.prirotec.android.api.ext.addEnumAdapter
import com.prirotec.android.api.services.dto.DtoHomeScreenAlignment
import com.prirotec.android.api.services.enums.BannerType
import com.prirotec.android.api.services.enums.CartAddOnType
import com.prirotec.android.api.services.enums.HistoryItemType
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.lang.reflect.Type
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Duration
import java.time.Instant
import java.util.concurrent.Executors

object StubBackend {
    const val HOST = "127.0.0.1"
    const val PORT = 18080
    const val BASE_URL = "http://$HOST:$PORT"

    /** The running server is kept JVM-wide, so a second class loader (a new Robolectric sandbox) takes it over. */
    private const val SERVER_KEY = "com.prirotec.android.stub.server"

    /** The same adapters the app's Moshi carries, so both sides read and write the same shapes. */
    val moshi: Moshi = Moshi.Builder()
        .add(LocalDateAdapter()).add(LocalDateTimeAdapter()).add(InstantAdapter()).add(BigDecimalAdapter())
        .add(LongSafeAdapter()).add(IntSafeAdapter()).add(DoubleSafeAdapter()).add(StringSafeAdapter())
        .add(ExploreModuleAdapter()).add(PageControlModuleAdapter()).add(NavigationAdapter())
        .add(OptionImagesAdapter()).add(AlgoliaSearchItemAdapter())
        .apply {
            addEnumAdapter(HistoryItemType::class.java)
            addEnumAdapter(CartAddOnType::class.java)
            addEnumAdapter(DtoHomeScreenAlignment::class.java)
            addEnumAdapter(BannerType::class.java)
        }
        .build()

    @Volatile
    lateinit var store: StubStore
        private set

    private var dataFile: File = defaultDataFile()

    /** Starts the server (or takes over the one this JVM runs) with fresh state from [file]. */
    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun start(file: File = dataFile): StubStore {
        dataFile = file
        store = StubStore(file)
        val handler = HttpHandler { exchange -> handle(exchange) }
        val props = System.getProperties()
        val server = props[SERVER_KEY] as? HttpServer ?: HttpServer.create(InetSocketAddress(HOST, PORT), 0).apply {
            executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "stub-backend").apply { isDaemon = true } }
            start()
            props[SERVER_KEY] = this
        }
        runCatching { server.removeContext("/") }
        server.createContext("/", handler)
        return store
    }

    /** Back to the data file's state: no users, carts or orders. */
    @JvmStatic
    @Synchronized
    fun reset(): StubStore = start(dataFile)

    @JvmStatic
    @Synchronized
    fun stop() {
        (System.getProperties().remove(SERVER_KEY) as? HttpServer)?.stop(0)
    }

    /** Moves the server's clock, e.g. past a token's expiry or a deal's end. */
    @JvmStatic
    fun advanceClock(by: Duration) = synchronized(store) { store.clockOffset = store.clockOffset.plus(by) }

    @JvmStatic
    fun main(args: Array<String>) {
        start(args.firstOrNull()?.let(::File) ?: dataFile)
        println("Stub backend on $BASE_URL (data: ${dataFile.path}); Ctrl-C stops it")
        Thread.currentThread().join()
    }

    private fun defaultDataFile(): File =
        File(System.getProperty("stub.data") ?: "stubs/com/prirotec/android/stub/stub-data.json")

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val call = StubCall(exchange, store)
            synchronized(store) { StubRoutes.dispatch(call) }
        } catch (e: StubError) {
            StubReply.error(e.status, e.message ?: "")
        } catch (e: Exception) {
            // A body the DTOs can't read is the caller's fault; anything else is a fault here, so it is printed.
            val badRequest = e is com.squareup.moshi.JsonDataException || e is com.squareup.moshi.JsonEncodingException || e is java.io.EOFException
            if (!badRequest) e.printStackTrace()
            StubReply.error(if (badRequest) 400 else 500, e.message ?: e.javaClass.simpleName)
        }
        try {
            reply.headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
            val bytes = reply.body
            if (bytes == null) {
                exchange.sendResponseHeaders(reply.status, -1)
            } else {
                exchange.responseHeaders.add("Content-Type", reply.contentType)
                exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
                exchange.responseBody.write(bytes)
            }
        } finally {
            exchange.close()
        }
    }
}

/** An answer that maps to an HTTP error with the app's error body ({"message": ...}). */
class StubError(val status: Int, message: String) : RuntimeException(message)

class StubReply(
    val status: Int,
    val body: ByteArray?,
    val contentType: String = "application/json; charset=utf-8",
    val headers: Map<String, String> = emptyMap(),
) {
    companion object {
        fun empty(status: Int = 200) = StubReply(status, null)
        /** Nulls are written out, as every key of the DTO is, so the app's adapters see whole objects. */
        fun json(value: Any?, type: Type = value?.javaClass ?: Any::class.java, headers: Map<String, String> = emptyMap()) =
            StubReply(200, StubBackend.moshi.adapter<Any?>(type).serializeNulls().toJson(value).toByteArray(), headers = headers)
        fun list(values: List<*>, element: Class<*>, headers: Map<String, String> = emptyMap()) =
            json(values, Types.newParameterizedType(List::class.java, element), headers)
        fun raw(value: Any?, status: Int = 200) =
            StubReply(status, StubBackend.moshi.adapter(Any::class.java).serializeNulls().toJson(value).toByteArray())
        fun error(status: Int, message: String) = raw(mapOf("message" to message, "code" to status), status)
    }
}

/** One request: method, decoded path segments, query, headers and body, with the caller's identity. */
class StubCall(exchange: HttpExchange, val store: StubStore) {
    val method: String = exchange.requestMethod.uppercase()
    val segments: List<String> = exchange.requestURI.rawPath.split('/').filter { it.isNotEmpty() }
        .map { URLDecoder.decode(it.replace("+", "%2B"), Charsets.UTF_8) }
    val query: Map<String, String> = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate { part ->
            val i = part.indexOf('=')
            val key = if (i < 0) part else part.substring(0, i)
            URLDecoder.decode(key, Charsets.UTF_8) to URLDecoder.decode(if (i < 0) "" else part.substring(i + 1), Charsets.UTF_8)
        }
    val headers = exchange.requestHeaders
    val body: String = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
    var params: Map<String, String> = emptyMap()

    fun param(name: String) = params.getValue(name)
    fun longParam(name: String) = param(name).toLongOrNull() ?: throw StubError(404, "Not found")
    fun q(name: String) = query[name]?.takeIf { it.isNotEmpty() }
    fun qInt(name: String) = q(name)?.toIntOrNull()
    fun qBool(name: String) = q(name)?.toBooleanStrictOrNull()

    fun <T> body(type: Class<T>): T = body(type as Type)
    fun <T> body(type: Type): T =
        StubBackend.moshi.adapter<T>(type).fromJson(body) ?: throw StubError(400, "A request body is required")

    @Suppress("UNCHECKED_CAST")
    fun bodyMap(): Map<String, Any?> = StubBackend.moshi.adapter(Any::class.java).fromJson(body.ifBlank { "{}" })
        as? Map<String, Any?> ?: throw StubError(400, "A JSON object is required")

    /** The bearer token of the Authorization header, if any. */
    val token: String? get() = headers.getFirst("Authorization")?.removePrefix("Bearer ")?.removePrefix("bearer ")?.trim()
        ?.takeIf { it.isNotEmpty() }

    /** The caller; a missing, forged or expired token is a 401, a guest where an account is needed a 403. */
    fun user(allowGuest: Boolean = false): StubUser {
        val user = store.userForToken(token ?: throw StubError(401, "Authorization is required"))
        if (user.guest && !allowGuest) throw StubError(403, "Please sign in to continue")
        return user
    }

    val now: Instant get() = store.now()
}
