// Stand-in for the chat REST API at https://{orgName}.api.{hostDomain} (the chat vendor's backend,
// not available here): a small in-process HTTP server on loopback (com.sun.net.httpserver). It
// holds one org's chat settings and business schedule, customers and their tracking tokens,
// conversations, messages, attachments (announced, then uploaded as a form), satisfaction
// surveys, assistants, agents and the knowledge base, and publishes conversation events on the
// customers' realtime channels through the PubNub stand-in, as the backend does. What agents do
// (send messages, type, end or merge conversations, send surveys) is its Kotlin API.
package com.dranebex.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pubnub.api.PNConfiguration
import com.pubnub.api.PubNub
import com.pubnub.api.UserId
import com.pubnub.api.enums.PNPushType
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class ChatServer(
    port: Int = 18083,
    val orgId: String = "org1",
    val orgName: String = "acme",
    /** The secret the app's identity tokens (HS256 JWTs) are signed with. */
    val identitySecret: String = "identity-secret",
) {
    class Customer(val id: String) {
        var email: String? = null
        var externalId: String? = null
        var name: String? = null
        val custom = JsonObject()
        val described = mutableListOf<JsonObject>()
    }

    class Token(val token: String, var customerId: String, var verified: Boolean = false)

    class Conversation(val id: String, val customerId: String, val title: String, val createdAt: Long) {
        var lastMessageAt: Long? = null
        var lockedAt: Long? = null
        var lockReason: String? = null
        var assistant: String? = null
        var brand: String? = null
        var custom: JsonElement? = null
        var preview: String? = null
        var deleted = false
        val responders = mutableListOf<String>()
        val deflections = mutableListOf<JsonElement>()
    }

    class Message(
        val id: String, val conversationId: String, val body: String?, val direction: String,
        val directionType: String?, val createdAt: Long, val sentBy: String?, val attachments: List<String>,
    ) {
        var read = false
        var payload: String? = null
    }

    class Attachment(val id: String, val name: String, val contentType: String, val contentLength: Long, val createdAt: Long) {
        var bytes: ByteArray? = null
    }

    class Survey(val id: String, val conversationId: String, val form: JsonObject) {
        var status = "offered"
        var rating: Int? = null
        var answers: JsonElement? = null
    }

    class Reply(val code: Int, val body: String = "{}", val contentType: String = "application/json")

    private val gson = Gson()
    private val ids = AtomicInteger()
    // Ids of different server instances differ, so their realtime channels do not mix.
    private val instance = java.lang.Long.toString(System.nanoTime() % 46656, 36)
    private var server: HttpServer? = null

    /** The port listened on; another when the one asked for is taken. */
    var port = port
        private set

    /** Chat settings attributes as the settings document sends them; tests may change them. */
    val settings = JsonObject().apply {
        addProperty("widgetType", "kb_home")
        addProperty("teamName", "Support")
        addProperty("greeting", "Hi there")
        addProperty("waitMessage", "We reply in a few minutes")
        addProperty("offhoursDisplay", "offline")
        addProperty("offhoursMessage", "We are away")
        addProperty("enabled", true)
        addProperty("closableChat", true)
        addProperty("singleSessionChat", false)
        addProperty("noHistory", false)
        add("sharedPubNubKeySet", obj("publishKey" to SHARED_PUBLISH_KEY, "subscribeKey" to SHARED_SUBSCRIBE_KEY))
        add("orgPubNubKeysets", JsonArray().apply { add(obj("publishKey" to ORG_PUBLISH_KEY, "subscribeKey" to ORG_SUBSCRIBE_KEY)) })
        add("assistantRules", JsonArray())
    }
    var settingsVersion = 1
    var knowledgeBaseId: String? = "kb1"
    val brands = ConcurrentHashMap<String, JsonObject>()

    /** Business hours of each schedule: weekday (0 Sunday) to [open, close] minute ranges. */
    val schedules = ConcurrentHashMap<String, JsonObject>().apply {
        put("default", obj("name" to "Always", "timezone" to "UTC", "default" to true,
            "hours" to (0..6).associate { it.toString() to listOf(listOf(0, 1440)) }))
    }
    val customers = ConcurrentHashMap<String, Customer>()
    val tokens = ConcurrentHashMap<String, Token>()
    val users = ConcurrentHashMap<String, JsonObject>()
    val assistants = ConcurrentHashMap<String, JsonObject>()
    val conversations = ConcurrentHashMap<String, Conversation>()
    val messages = java.util.concurrent.CopyOnWriteArrayList<Message>()
    val attachments = ConcurrentHashMap<String, Attachment>()
    val surveys = ConcurrentHashMap<String, Survey>()
    val articles = ConcurrentHashMap<String, JsonObject>()
    val categories = ConcurrentHashMap<String, JsonObject>()
    /** Requests served, by "METHOD path". */
    val requestCounts = ConcurrentHashMap<String, AtomicInteger>()

    private val events by lazy { realtimeClient("server") }

    val baseUrl get() = "http://127.0.0.1:$port"

    fun start(): ChatServer = apply {
        val http = try {
            HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        } catch (e: java.net.BindException) {
            HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        }
        port = http.address.port
        server = http.apply {
            createContext("/") { exchange -> handle(exchange) }
            start()
        }
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** A realtime client of the org's shared keyset acting as userId. */
    fun realtimeClient(userId: String) = PubNub(PNConfiguration(UserId(userId)).apply {
        publishKey = SHARED_PUBLISH_KEY
        subscribeKey = SHARED_SUBSCRIBE_KEY
    })

    /** The channels a device token receives push notifications for. */
    fun pushChannels(deviceToken: String): List<String> = PubNub(PNConfiguration(UserId("server")).apply {
        subscribeKey = ORG_SUBSCRIBE_KEY
    }).auditPushChannelProvisions(PNPushType.FCM, deviceToken).sync().channels

    fun customerChannel(customerId: String) = "$orgId-$customerId"

    fun conversationChannel(conversation: Conversation) = "$orgId-${conversation.customerId}-${conversation.id}"

    fun sharedChannel(conversation: Conversation) = "shared-$orgId-${conversation.id}"

    fun pushChannel(customerId: String) = "$orgId-$customerId-push"

    fun addUser(displayName: String): String = nextId("user").also {
        users[it] = obj("displayName" to displayName, "avatarUrl" to null)
    }

    /** An assistant whose greeting is a quick reply with the given options. */
    fun addAssistant(publicName: String, greeting: String, options: List<String>): String = nextId("asst").also {
        assistants[it] = obj("name" to publicName, "publicName" to publicName, "avatarUrl" to null,
            "greeting" to greeting, "options" to options)
    }

    // region agent side

    fun agentSendMessage(conversationId: String, userId: String, body: String): Message {
        val conversation = conversations.getValue(conversationId)
        if (userId !in conversation.responders) conversation.responders.add(userId)
        val message = addMessage(conversation, body, "out", null, userId, emptyList())
        publish(conversationChannel(conversation), "agent_message", messageDocument(message))
        return message
    }

    fun agentTyping(conversationId: String, userId: String, started: Boolean) {
        realtimeClient(userId).signal(sharedChannel(conversations.getValue(conversationId)),
            if (started) "user-typing-started" else "user-typing-ended").sync()
    }

    fun agentEndConversation(conversationId: String) {
        val conversation = conversations.getValue(conversationId)
        conversation.lockedAt = now()
        conversation.lockReason = "agent_ended"
        publish(conversationChannel(conversation), "conversation_ended", conversationDocument(conversation))
    }

    fun mergeConversations(sourceId: String, targetId: String) {
        val source = conversations.getValue(sourceId)
        source.lockedAt = now()
        publish(customerChannel(source.customerId), "conversation_merged", obj("relationships" to obj(
            "source" to relationship("conversation", sourceId), "target" to relationship("conversation", targetId))))
    }

    fun sendSurvey(conversationId: String, introduction: String): Survey {
        val conversation = conversations.getValue(conversationId)
        val form = obj("name" to "CSAT", "enabled" to true, "introduction" to introduction,
            "ratingPrompt" to "How did we do?",
            "scale" to obj("labelHigh" to "Great", "labelLow" to "Bad", "type" to "number", "options" to 5),
            "questions" to listOf(obj("displayType" to "text", "id" to "q1", "prompt" to "Anything else?",
                "isRequired" to false, "type" to "text")))
        val survey = Survey(nextId("csat"), conversationId, form).also { surveys[it.id] = it }
        publish(conversationChannel(conversation), "csat", surveyDocument(survey), listOf(formDocument(survey)))
        return survey
    }

    fun deleteCustomer(customerId: String) {
        publish(customerChannel(customerId), "customer_deleted", obj("type" to "customer", "id" to customerId))
    }

    /** Makes the token unknown, so requests with it are answered 401. */
    fun revokeToken(token: String) {
        tokens.remove(token)
    }

    // endregion

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val path = exchange.requestURI.path.trim('/').split("/")
            val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val body = exchange.requestBody.readBytes()
            requestCounts.getOrPut("${exchange.requestMethod} /${path.joinToString("/")}") { AtomicInteger() }
                .incrementAndGet()
            synchronized(this) { route(exchange, exchange.requestMethod, path, query, body) }
        } catch (e: Exception) {
            Reply(400, gson.toJson(obj("error" to e.toString())))
        }
        val bytes = reply.body.toByteArray()
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(exchange: HttpExchange, method: String, path: List<String>, query: Map<String, String>, body: ByteArray): Reply {
        val route = "$method " + path.joinToString("/")
        val json by lazy { JsonParser.parseString(String(body)).asJsonObject }
        fun segment(index: Int) = path[index]
        // Public endpoints
        when {
            route == "GET c/v1/chat/settings/version" ->
                return ok(obj("type" to "settings_version", "id" to orgId, "attributes" to obj("settingsVersion" to settingsVersion)))
            route == "GET c/v1/chat/settings" -> return ok(settingsDocument(null))
            route.matches(Regex("GET c/v1/chat/settings/brands/[^/]+")) -> return ok(settingsDocument(segment(5)))
            route.matches(Regex("GET c/v1/schedules/[^/]+")) -> {
                val schedule = schedules[segment(3)] ?: return Reply(404)
                return ok(obj("type" to "schedule", "id" to segment(3), "attributes" to schedule), emptyList())
            }
            route == "GET c/v1/tracking/tokens/current" -> {
                val token = exchange.requestHeaders.getFirst(TOKEN_HEADER)?.let { tokens[it] } ?: newToken()
                return ok(tokenDocument(token))
            }
            route.startsWith("GET c/v1/kb/") -> return knowledgeBase(path.drop(3), query)
            // An article's page, as the knowledge base's web host serves it: /{lang}/embed/articles/{slug}-{hash}
            method == "GET" && path.size == 4 && path[1] == "embed" && path[2] == "articles" ->
                return articles.values.firstOrNull { "${it["slug"].asString}-${it["hash"].asString}" == path[3] }
                    ?.let { Reply(200, it["htmlBody"].asString, "text/html") } ?: Reply(404)
            method == "POST" && path.firstOrNull() == "uploads" -> return upload(exchange, segment(1), body)
        }
        // Endpoints of the current customer
        val token = exchange.requestHeaders.getFirst(TOKEN_HEADER)?.let { tokens[it] } ?: return Reply(401)
        val customer = customers.getValue(token.customerId)
        return when {
            route == "POST c/v1/tracking/identity" -> identify(token, json["externalToken"].asString)
            route == "GET c/v1/customers/current" -> ok(customerDocument(customer))
            route == "POST c/v1/customers/current/describe" -> {
                customer.described.add(json)
                json["emails"]?.takeIf { it.isJsonArray && it.asJsonArray.size() > 0 }?.let { customer.email = it.asJsonArray[0].asString }
                json["custom"]?.takeIf { it.isJsonObject }?.asJsonObject?.entrySet()?.forEach { customer.custom.add(it.key, it.value) }
                Reply(200)
            }
            route.matches(Regex("GET c/v1/users/[^/]+")) ->
                users[segment(3)]?.let { ok(obj("type" to "user", "id" to segment(3), "attributes" to it)) } ?: Reply(404)
            route == "POST c/v1/chat/pubnub/auth" -> ok(obj("type" to "pubnub_auth_v2", "id" to token.token, "attributes" to obj(
                "ttl" to 3_600_000.0,
                "sharedKeyset" to obj("publishKey" to SHARED_PUBLISH_KEY, "subscribeKey" to SHARED_SUBSCRIBE_KEY, "token" to token.token),
                "orgKeysets" to if (json["authOrgKeysets"]?.asBoolean == true) listOf(obj("publishKey" to ORG_PUBLISH_KEY,
                    "subscribeKey" to ORG_SUBSCRIBE_KEY, "token" to token.token)) else emptyList<Any>())))
            route == "GET c/v1/chat/customers/sessions" -> {
                val unread = conversations.values.filter { it.customerId == customer.id }.associate { conversation ->
                    conversation.id to messages.count { it.conversationId == conversation.id && it.direction == "out" && !it.read }
                }.filterValues { it > 0 }
                ok(obj("type" to "session_stats", "id" to customer.id, "attributes" to obj(
                    "totalUnreadCount" to unread.values.sum(), "sessionsWithUnreads" to unread)))
            }
            route == "POST c/v1/chat/assistants/init" -> assistantDocument(json["assistant"].asString)
            route == "POST c/v1/chat/assistants/messages" -> {
                val conversation = ownConversation(customer, json["session"].asString) ?: return Reply(404)
                postMessage(conversation, json)
            }
            route == "POST c/v1/chat/conversations" -> {
                val conversation = Conversation(nextId("conv"), customer.id, json["title"].asString, now()).apply {
                    assistant = json["assistant"]?.takeUnless { it.isJsonNull }?.asString
                    brand = json["brand"]?.takeUnless { it.isJsonNull }?.asString
                    custom = json["custom"]
                }
                conversations[conversation.id] = conversation
                realtimeClient("server").addChannelsToChannelGroup(
                    listOf(conversationChannel(conversation), customerChannel(customer.id)), customerChannel(customer.id)).sync()
                ok(conversationDocument(conversation))
            }
            route == "GET c/v1/chat/conversations" -> {
                val pageSize = query["pageSize"]?.toInt() ?: 20
                val page = conversations.values.filter { it.customerId == customer.id && !it.deleted }
                    .sortedByDescending { it.lastMessageAt ?: it.createdAt }
                    .drop(((query["page"]?.toInt() ?: 1) - 1) * pageSize).take(pageSize)
                ok(page.map { conversationDocument(it) })
            }
            route.matches(Regex("GET c/v1/chat/conversations/[^/]+")) ->
                ownConversation(customer, segment(4))?.let { ok(conversationDocument(it)) } ?: Reply(404)
            route.matches(Regex("PATCH c/v1/chat/conversations/[^/]+")) -> {
                val conversation = ownConversation(customer, segment(4)) ?: return Reply(404)
                if (json["locked"]?.asBoolean == true) {
                    conversation.lockedAt = now()
                    conversation.lockReason = json["lockReason"]?.asString
                    publish(conversationChannel(conversation), "conversation_ended", conversationDocument(conversation))
                }
                ok(conversationDocument(conversation))
            }
            route.matches(Regex("PUT c/v1/chat/conversations/[^/]+/kb/deflections")) -> {
                ownConversation(customer, segment(4))?.deflections?.add(json) ?: return Reply(404)
                Reply(200)
            }
            route.matches(Regex("POST c/v1/chat/conversations/[^/]+/messages")) -> {
                val conversation = ownConversation(customer, segment(4)) ?: return Reply(404)
                postMessage(conversation, json)
            }
            route.matches(Regex("GET c/v1/chat/conversations/[^/]+/messages")) -> {
                val before = query["before"]?.let { Instant.parse(it).toEpochMilli() } ?: Long.MAX_VALUE
                ok(messages.filter { it.conversationId == segment(4) && it.createdAt < before }
                    .sortedByDescending { it.createdAt }.take(query["pageSize"]?.toInt() ?: 100)
                    .map { messageDocument(it)["data"] })
            }
            route.matches(Regex("PATCH c/v1/chat/messages/[^/]+")) -> {
                messages.firstOrNull { it.id == segment(4) }?.read = json["read"]?.asBoolean == true
                Reply(200)
            }
            route == "POST c/v1/chat/attachments" -> {
                val attachment = Attachment(nextId("att"), json["name"].asString, json["contentType"].asString,
                    json["contentLength"].asLong, now()).also { attachments[it.id] = it }
                Reply(201, gson.toJson(obj("data" to attachmentDocument(attachment), "meta" to obj("provider" to "s3",
                    "upload" to obj("url" to "$baseUrl/uploads/${attachment.id}",
                        "fields" to obj("key" to "uploads/${attachment.id}", "Content-Type" to attachment.contentType))))))
            }
            route.matches(Regex("GET c/v1/chat/messages/[^/]+/attachments/[^/]+")) ->
                attachments[segment(6)]?.let { ok(attachmentDocument(it)) } ?: Reply(404)
            route.matches(Regex("POST c/v1/chat/satisfactions/[^/]+/response")) -> {
                val survey = surveys[segment(4)] ?: return Reply(404)
                survey.status = "responded"
                json["rating"]?.takeUnless { it.isJsonNull }?.let { survey.rating = it.asInt }
                json["answers"]?.takeUnless { it.isJsonNull }?.let { survey.answers = it }
                ok(surveyDocument(survey), listOf(formDocument(survey)))
            }
            else -> Reply(404)
        }
    }

    private fun postMessage(conversation: Conversation, json: JsonObject): Reply {
        if (conversation.lockedAt != null) return Reply(423)
        val attachmentIds = json["attachments"]?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()
        val first = messages.none { it.conversationId == conversation.id }
        val message = addMessage(conversation, json["body"]?.takeUnless { it.isJsonNull }?.asString, "in",
            if (first) "initial-in" else "followup-in", null, attachmentIds)
        message.payload = json["payload"]?.takeUnless { it.isJsonNull }?.asString
        val document = messageDocument(message)
        publish(conversationChannel(conversation), "user_message", document)
        return Reply(201, gson.toJson(document))
    }

    private fun addMessage(conversation: Conversation, body: String?, direction: String, directionType: String?,
                           sentBy: String?, attachmentIds: List<String>): Message {
        val message = Message(nextId("msg"), conversation.id, body, direction, directionType, now(), sentBy, attachmentIds)
        messages.add(message)
        conversation.lastMessageAt = message.createdAt
        conversation.preview = body ?: conversation.preview
        return message
    }

    private fun identify(token: Token, externalToken: String): Reply {
        val parts = externalToken.split(".")
        if (parts.size != 3) return Reply(400, gson.toJson(obj("error" to "invalid identity token")))
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(identitySecret.toByteArray(), "HmacSHA256")) }
        val signature = Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal("${parts[0]}.${parts[1]}".toByteArray()))
        if (signature != parts[2]) return Reply(400, gson.toJson(obj("error" to "invalid identity token")))
        val claims = JsonParser.parseString(String(Base64.getUrlDecoder().decode(parts[1]))).asJsonObject
        val email = claims["email"]?.asString
        val externalId = claims["externalId"]?.asString
        // A known customer with the same email or external id takes over this device's token.
        val customer = customers.values.firstOrNull {
            (email != null && it.email == email) || (externalId != null && it.externalId == externalId)
        } ?: customers.getValue(token.customerId)
        customer.email = email ?: customer.email
        customer.externalId = externalId ?: customer.externalId
        token.customerId = customer.id
        token.verified = true
        val time = iso(now())
        return ok(obj("type" to "tracking_identity", "id" to nextId("ident"), "attributes" to obj(
            "token" to token.token, "trackingId" to token.token, "verified" to true, "verifiedAt" to time,
            "createdAt" to time, "updatedAt" to time, "email" to customer.email, "externalId" to customer.externalId),
            "relationships" to obj("customer" to relationship("customer", customer.id))))
    }

    private fun upload(exchange: HttpExchange, attachmentId: String, body: ByteArray): Reply {
        val attachment = attachments[attachmentId] ?: return Reply(404)
        val boundary = exchange.requestHeaders.getFirst("Content-Type").substringAfter("boundary=").trim('"')
        // Bytes kept one to one as ISO-8859-1 characters while the form is split into its parts.
        val form = String(body, Charsets.ISO_8859_1)
        val filePart = form.split("--$boundary").firstOrNull { "name=\"file\"" in it } ?: return Reply(400)
        val content = filePart.substringAfter("\r\n\r\n").removeSuffix("\r\n")
        attachment.bytes = content.toByteArray(Charsets.ISO_8859_1)
        return Reply(204, "")
    }

    private fun knowledgeBase(path: List<String>, query: Map<String, String>): Reply {
        val lang = query["lang"]
        fun inLang(article: JsonObject) = lang == null || article["lang"].asString.substringBefore("-") == lang.substringBefore("-")
        fun articleDocument(id: String) = obj("type" to "kb_article", "id" to id, "attributes" to articles.getValue(id))
        return when {
            path == listOf("articles", "featured") ->
                ok(articles.filter { inLang(it.value) && it.value["featured"]?.asBoolean == true }.keys.map { articleDocument(it) })
            path.size == 2 && path[0] == "articles" ->
                if (articles.containsKey(path[1])) ok(articleDocument(path[1])) else Reply(404)
            path == listOf("search") -> {
                val term = query["term"].orEmpty().lowercase()
                val pageSize = query["pageSize"]?.toInt() ?: 20
                ok(articles.filter { inLang(it.value) && it.value["title"].asString.lowercase().contains(term) }.keys
                    .drop(((query["page"]?.toInt() ?: 1) - 1) * pageSize).take(pageSize).map { articleDocument(it) })
            }
            path.size == 2 && path[0] == "categories" -> {
                val id = if (path[1] == "root") categories.entries.firstOrNull { it.value["parent"].isJsonNull }?.key
                else path[1].takeIf { categories.containsKey(it) }
                id ?: return Reply(404)
                val category = categories.getValue(id)
                val included = category["categoryPositions"].asJsonArray.map { it.asString }
                    .map { obj("type" to "kb_category", "id" to it, "attributes" to categories.getValue(it)) } +
                    category["positions"].asJsonArray.map { it.asString }.mapNotNull { articleId ->
                        articles.entries.firstOrNull { it.value["article"].asString == articleId }?.let { articleDocument(it.key) }
                    }
                ok(obj("type" to "kb_category", "id" to id, "attributes" to category), included)
            }
            path.size == 2 && path[0] == "knowledge-bases" && path[1] == knowledgeBaseId ->
                ok(obj("type" to "knowledge_base", "id" to path[1], "attributes" to obj("subdomain" to orgName, "domain" to null)))
            else -> Reply(404)
        }
    }

    // region documents

    private fun settingsDocument(brandId: String?): JsonObject {
        val attributes = settings.deepCopy()
        brandId?.let { brands[it]?.entrySet()?.forEach { (key, value) -> attributes.add(key, value) } }
        return obj("type" to "chat_settings", "id" to orgId, "attributes" to attributes, "relationships" to obj(
            "kb" to knowledgeBaseId?.let { relationship("kb", it) },
            "brand" to brandId?.let { relationship("brand", it) }))
    }

    private fun newToken(): Token {
        val customer = Customer(nextId("cust")).also { customers[it.id] = it }
        return Token("tt-" + nextId("token"), customer.id).also { tokens[it.token] = it }
    }

    private fun tokenDocument(token: Token): JsonObject {
        val customer = customers.getValue(token.customerId)
        return obj("type" to "tracking_token", "id" to token.token, "attributes" to obj("token" to token.token,
            "trackingId" to token.token, "verified" to token.verified, "email" to customer.email.takeIf { token.verified },
            "externalId" to customer.externalId.takeIf { token.verified }),
            "relationships" to obj("customer" to relationship("customer", customer.id)))
    }

    private fun customerDocument(customer: Customer): JsonObject {
        val own = conversations.values.filter { it.customerId == customer.id }
        return obj("type" to "customer", "id" to customer.id, "attributes" to obj(
            "name" to customer.name, "email" to customer.email, "createdAt" to iso(now()),
            "conversationCounts" to obj("all" to own.size, "open" to own.count { it.lockedAt == null },
                "done" to own.count { it.lockedAt != null }, "snoozed" to 0),
            "custom" to customer.custom))
    }

    private fun conversationDocument(conversation: Conversation): JsonObject {
        val channels = listOf(
            obj("name" to conversationChannel(conversation), "type" to "conversation", "status" to "active"),
            obj("name" to sharedChannel(conversation), "type" to "shared_conversation", "status" to "active"))
        return obj("type" to "conversation", "id" to conversation.id, "attributes" to obj(
            "title" to conversation.title, "preview" to conversation.preview, "responders" to conversation.responders,
            "createdAt" to iso(conversation.createdAt), "lastMessageAt" to conversation.lastMessageAt?.let { iso(it) },
            "lockedAt" to conversation.lockedAt?.let { iso(it) }, "lockReason" to conversation.lockReason,
            "isInAssistantMode" to (conversation.assistant != null && conversation.lockedAt == null),
            "deleted" to conversation.deleted, "brand" to conversation.brand, "custom" to conversation.custom,
            "pubnub" to obj("data" to obj("channelGroup" to customerChannel(conversation.customerId), "channels" to channels))))
    }

    private fun messageDocument(message: Message): JsonObject = obj("data" to obj(
        "type" to "chat_message", "id" to message.id, "attributes" to obj("body" to message.body,
            "direction" to message.direction, "directionType" to message.directionType, "createdAt" to iso(message.createdAt)),
        "relationships" to obj(
            "conversation" to relationship("conversation", message.conversationId),
            "sentBy" to message.sentBy?.let { relationship("user", it) },
            "attachments" to obj("data" to message.attachments.map { obj("type" to "attachment", "id" to it) }))))

    private fun attachmentDocument(attachment: Attachment) = obj("type" to "attachment", "id" to attachment.id,
        "attributes" to obj("name" to attachment.name, "contentType" to attachment.contentType,
            "contentLength" to attachment.contentLength, "createdAt" to iso(attachment.createdAt),
            "updatedAt" to iso(attachment.createdAt)),
        "links" to obj("self" to null, "related" to "$baseUrl/files/${attachment.id}"))

    private fun assistantDocument(assistantId: String): Reply {
        val assistant = assistants[assistantId] ?: return Reply(404)
        val templateId = "tmpl-$assistantId"
        return ok(obj("type" to "assistant", "id" to assistantId, "attributes" to obj(
            "name" to assistant["name"], "publicName" to assistant["publicName"], "avatarUrl" to assistant["avatarUrl"]),
            "relationships" to obj("dialog" to relationship("dialog", "dlg-$assistantId"),
                "node" to relationship("node", "node-$assistantId"))), listOf(
            obj("type" to "chat_message", "id" to "greet-$assistantId", "attributes" to obj(
                "body" to assistant["greeting"], "direction" to "out", "directionType" to "initial-out", "createdAt" to iso(now())),
                "relationships" to obj("template" to relationship("template", templateId))),
            obj("type" to "template", "id" to templateId, "attributes" to obj("templateType" to "quick_replies",
                "body" to assistant["greeting"], "actions" to assistant["options"].asJsonArray.map {
                    obj("displayText" to it.asString, "value" to it.asString) }))))
    }

    private fun surveyDocument(survey: Survey) = obj("type" to "satisfaction_response", "id" to survey.id,
        "attributes" to obj("status" to survey.status, "rating" to survey.rating, "answers" to survey.answers),
        "relationships" to obj("conversation" to relationship("conversation", survey.conversationId),
            "form" to relationship("satisfaction", "form-${survey.id}")))

    private fun formDocument(survey: Survey) = obj("type" to "satisfaction", "id" to "form-${survey.id}", "attributes" to survey.form)

    // endregion

    private fun publish(channel: String, name: String, document: JsonObject, included: List<JsonObject>? = null) {
        val event = if (document.has("data")) document.deepCopy() else obj("data" to document)
        event.addProperty("name", name)
        included?.let { event.add("included", gson.toJsonTree(it)) }
        events.publish(channel, event).sync()
    }

    private fun ownConversation(customer: Customer, id: String) = conversations[id]?.takeIf { it.customerId == customer.id }

    private fun ok(data: Any, included: List<JsonObject>? = null) =
        Reply(200, gson.toJson(obj("data" to data).apply { included?.let { add("included", gson.toJsonTree(it)) } }))

    private fun relationship(type: String, id: String) = obj("data" to obj("type" to type, "id" to id))

    private fun nextId(prefix: String) = "$prefix${instance}x${ids.incrementAndGet()}"

    private fun now() = System.currentTimeMillis()

    private fun iso(time: Long) = Instant.ofEpochMilli(time).toString()

    private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply {
        pairs.forEach { (key, value) -> add(key, value as? JsonElement ?: value?.let { gson.toJsonTree(it) } ?: JsonNull.INSTANCE) }
    }

    companion object {
        const val TOKEN_HEADER = "x-dranebex-tracking-token"
        const val SHARED_PUBLISH_KEY = "pub-shared"
        const val SHARED_SUBSCRIBE_KEY = "sub-shared"
        const val ORG_PUBLISH_KEY = "pub-org"
        const val ORG_SUBSCRIBE_KEY = "sub-org"
    }
}
