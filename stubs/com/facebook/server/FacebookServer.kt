// Stand-in for Facebook's sign-in service (the login dialog at m.{domain} and the Graph API at graph.{domain}), which
// can't be had here. It is a plain stand-in, not a rebuild: it holds Facebook accounts and the one signed in on this
// device, hands the app's login dialog a token for that account, and answers Graph's /me for a token. The Graph API is
// a small in-process HTTPS server on loopback (com.sun.net.httpserver; the SDK only speaks https) with a certificate
// made at start, which this process is then made to trust; BuildConfig.FACEBOOK_DOMAIN points the SDK at it.
package com.facebook.server

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.KeyStore
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

class FacebookServer(private val port: Int = 18084) {
    class Account(val id: String, val name: String, val email: String?)

    private val accounts = ConcurrentHashMap<String, Account>()
    /** Each account's token for the app: a returning login is handed the same one. */
    private val tokens = ConcurrentHashMap<String, String>()
    private val granted = ConcurrentHashMap<String, List<String>>()
    private var server: HttpsServer? = null

    /** The account signed in to Facebook on this device (its browser and web views); null: nobody, so a login is refused. */
    @Volatile var signedIn: Account? = null

    fun account(name: String, email: String?) = Account((100_000_000L + accounts.size).toString(), name, email).also { accounts[it.id] = it }

    /**
     * The login dialog the SDK opens at [dialogUrl], once the signed-in account confirms: the address it then goes
     * to, the dialog's redirect_uri with a token for the account and the permissions asked for (scope), or an error.
     */
    fun authorize(dialogUrl: String): String {
        val query = params(URI(dialogUrl).rawQuery)
        val redirect = query["redirect_uri"] ?: error("no redirect_uri")
        // With nobody signed in, this stub denies the login at once, where Facebook's dialog would
        // first ask the user to sign in.
        val account = signedIn ?: return "$redirect#error=access_denied&error_code=200&state=${enc(query["state"])}"
        val scopes = query["scope"].orEmpty().split(',').filter { it.isNotEmpty() }
        val token = tokens.getOrPut(account.id) { "EAA" + UUID.randomUUID().toString().replace("-", "") }
        granted[token] = scopes
        val payload = JsonObject().apply { addProperty("user_id", account.id); addProperty("algorithm", "HMAC-SHA256") }
        // The signature part is the fixed word "local" in this stub, whereas Facebook's
        // signed_request begins with an HMAC-SHA256 of the payload keyed with the app secret, so
        // nothing can check it.
        val signedRequest = "local." + Base64.getUrlEncoder().withoutPadding().encodeToString(payload.toString().toByteArray())
        return "$redirect#access_token=$token&expires_in=5183999&signed_request=$signedRequest&granted_scopes=${enc(scopes.joinToString(","))}" +
            "&denied_scopes=&graph_domain=facebook&state=${enc(query["state"])}"
    }

    fun start(): FacebookServer {
        val keys = File.createTempFile("facebook-stand-in", ".p12").apply { delete(); deleteOnExit() }
        val secret = UUID.randomUUID().toString()
        val keytool = ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-alias", "graph",
            "-keyalg", "EC", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
            "-keystore", keys.path, "-storepass", secret).redirectErrorStream(true).start()
        check(keytool.waitFor() == 0) { keytool.inputStream.bufferedReader().readText() }
        val store = KeyStore.getInstance("PKCS12").apply { keys.inputStream().use { load(it, secret.toCharArray()) } }
        val serverTls = SSLContext.getInstance("TLS").apply {
            init(KeyManagerFactory.getInstance("SunX509").apply { init(store, secret.toCharArray()) }.keyManagers, null, SecureRandom())
        }
        // this process trusts the stand-in's certificate, as a device would once it is installed
        val trusted = KeyStore.getInstance("PKCS12").apply { load(null) }
        trusted.setCertificateEntry("graph", store.getCertificate("graph"))
        HttpsURLConnection.setDefaultSSLSocketFactory(SSLContext.getInstance("TLS").apply {
            init(null, TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(trusted) }.trustManagers, null)
        }.socketFactory)
        server = HttpsServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            httpsConfigurator = HttpsConfigurator(serverTls)
            createContext("/") { exchange -> exchange.use { graph(it) } }
            start()
        }
        return this
    }

    fun stop() = server?.stop(0)

    /** Graph: GET /{version}/me with the token; the fields asked for, email only when its permission was granted. */
    private fun graph(exchange: HttpExchange) {
        val query = params(exchange.requestURI.rawQuery)
        val token = query["access_token"] ?: exchange.requestHeaders.getFirst("Authorization")?.removePrefix("OAuth ")
        val account = tokens.entries.firstOrNull { it.value == token }?.let { accounts[it.key] }
        val (code, body) = when {
            !exchange.requestURI.path.endsWith("/me") -> 404 to graphError("Unknown path components: ${exchange.requestURI.path}", 2500)
            account == null -> 400 to graphError("Invalid OAuth access token.", 190)
            else -> 200 to JsonObject().apply {
                val fields = query["fields"]?.split(',') ?: listOf("id", "name")
                val values = mapOf("id" to account.id, "name" to account.name, "first_name" to account.name.substringBefore(' '),
                    "last_name" to account.name.substringAfter(' ', ""), "email" to account.email?.takeIf { "email" in granted[token].orEmpty() })
                fields.forEach { field -> values[field]?.let { addProperty(field, it) } }
            }
        }
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun graphError(message: String, code: Int) = JsonObject().apply {
        add("error", JsonObject().apply { addProperty("message", message); addProperty("type", "OAuthException"); addProperty("code", code) })
    }

    private fun params(query: String?) = query.orEmpty().split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun enc(value: String?) = URLEncoder.encode(value.orEmpty(), "UTF-8")
}
