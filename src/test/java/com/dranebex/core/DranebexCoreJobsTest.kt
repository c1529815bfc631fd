/*
 * Drives the chat core end to end under Robolectric against one local ChatServer that lives for
 * the whole class. Each test starts with initCore, which calls DranebexCore.init with a JWT-shaped
 * API key pointing at the server and waits until a later sessions request shows that init's setup
 * has finished. Tests then work through the chat, push and tracking-token providers and check both
 * the results and the server's recorded state: request counts, customers, messages, attachments,
 * channels and surveys. Listeners added through listen are removed in tearDown, so a core instance
 * that outlives one test doesn't call them in later tests.
 */
package com.dranebex.core

import android.app.Application
import android.util.Base64
import org.robolectric.RuntimeEnvironment
import com.dranebex.core.exception.KusConversationClosedException
import com.dranebex.core.exception.KusMissingPropertyException
import com.dranebex.core.exception.KusNotInitializedException
import com.dranebex.core.listeners.KusChatListener
import com.dranebex.core.models.KusChatAvailability
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.models.chat.KusChatMessageDirection
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.models.chat.KusCsatStatus
import com.dranebex.core.models.chat.KusCustomerDescribeAttributes
import com.dranebex.core.models.chat.KusQuickReplyMessageTemplate
import com.dranebex.core.models.chat.KusSatisfaction
import com.dranebex.core.models.chat.KusSatisfactionNetworkPostBody
import com.dranebex.core.models.chat.KusUploadAttachment
import com.dranebex.server.ChatServer
import com.google.gson.JsonParser
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The chat core's jobs through DranebexCore and its providers, against the chat server and
 * realtime stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DranebexCoreJobsTest {

    /**
     * One server for the class, started before the first test and stopped after the last, so data
     * a test leaves on it is seen by later tests.
     */
    companion object {
        private lateinit var server: ChatServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = ChatServer().start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()

        /**
         * URL-safe, unpadded, single-line Base64, the encoding used for each part of a JWT.
         */
        private fun base64(json: String) =
            Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }

    private val application: Application = RuntimeEnvironment.getApplication()
    /**
     * Three dot-separated parts like a JWT: a header with alg none, claims naming org org1, org
     * name acme and pod prod1, and x as the signature; the init test expects orgName acme and
     * orgId org1 from this key.
     */
    private val apiKey = "${base64("{\"alg\":\"none\"}")}.${base64("{\"org\":\"org1\",\"orgName\":\"acme\",\"pod\":\"prod1\"}")}.x"
    private val listeners = mutableListOf<KusChatListener>()

    /**
     * A getter, not a stored value, so each use reaches the current DranebexCore instance,
     * including one made again by initCore.
     */
    private val chat get() = DranebexCore.instance.kusChatProvider()

    /** Runs init and waits for its setup to end with the unread counts request. */
    private fun initCore() {
        val sessions = "GET /c/v1/chat/customers/sessions"
        // Count from before the call, so the wait needs a new sessions request from this init
        // rather than one left by an earlier init.
        val before = server.requestCounts[sessions]?.get() ?: 0
        DranebexCore.init(application, apiKey, DranebexCoreOptions.Builder().setHostDomain(server.baseUrl).build())
        waitFor { (server.requestCounts[sessions]?.get() ?: 0) > before }
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls every 20 ms for up to 60 s, then fails through check with an
        // IllegalStateException.
        val end = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            Thread.sleep(20)
        }
    }

    /**
     * Kept in listeners so tearDown can remove it; the listener itself is returned.
     */
    private fun listen(listener: KusChatListener) = listener.also { listeners.add(it); chat.addChatListener(it) }

    /**
     * !! fails the test if the repository holds no customer id yet.
     */
    private fun customerId() = DranebexCore.instance.kusTrackingTokenRepository().getCustomerId()!!

    /**
     * The cast throws if creation returns an error; first of the returned pair is the
     * conversation, second the messages sent with it.
     */
    private fun newConversation(text: String): KusConversation = runBlocking {
        (chat.createConversation("Help", listOf(text), emptyList(), null, null, null, emptyList())
            as KusResult.Success).data.first
    }

    /**
     * Header and claims are encoded, joined by a dot and signed with HMAC-SHA256 under the
     * server's identitySecret; the encoded MAC becomes the third part, so the server can check the
     * token with its own secret.
     */
    private fun identityToken(email: String): String {
        val unsigned = "${base64("{\"alg\":\"HS256\"}")}.${base64("{\"email\":\"$email\"}")}"
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(server.identitySecret.toByteArray(), "HmacSHA256")) }
        return "$unsigned.${base64String(mac.doFinal(unsigned.toByteArray()))}"
    }

    /**
     * Same encoding as base64, taking raw MAC bytes that aren't text.
     */
    private fun base64String(bytes: ByteArray) =
        Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

    /**
     * Every test starts after a finished init, including tests that call initCore again.
     */
    @Before
    fun setUp() = initCore()

    @After
    fun tearDown() {
        // Removes only listeners added through listen in this test.
        listeners.forEach { chat.removeChatListener(it) }
    }

    @Test
    fun initResolvesOrgAndCachesSettingsAndBusinessHours() {
        // Back to the state before any init.
        DranebexCore::class.java.getDeclaredField("coreInstance").apply { isAccessible = true }.set(null, null)
        // With the static instance cleared, reading DranebexCore.instance must throw
        // KusNotInitializedException.
        assertTrue(runCatching { DranebexCore.instance }.exceptionOrNull() is KusNotInitializedException)

        initCore()

        assertEquals("acme", DranebexCore.orgName)
        assertEquals("org1", DranebexCore.orgId)
        // Counts taken right after init; the reads below must come from the cache, leaving both
        // counts the same.
        val settingsRequests = server.requestCounts.getValue("GET /c/v1/chat/settings").get()
        val scheduleRequests = server.requestCounts.getValue("GET /c/v1/schedules/default").get()
        runBlocking {
            assertEquals("Support", chat.getChatSettings().dataOrNull?.teamName)
            assertEquals(KusChatAvailability.KUS_ONLINE, chat.isChatAvailable().dataOrNull)
        }
        assertEquals(settingsRequests, server.requestCounts.getValue("GET /c/v1/chat/settings").get())
        assertEquals(scheduleRequests, server.requestCounts.getValue("GET /c/v1/schedules/default").get())

        runBlocking {
            // The brand exists on the server only from now on, so overrideBrand has to fetch it;
            // afterwards getChatSettings carries the brand's id.
            server.brands["brand1"] = JsonParser.parseString("{\"teamName\":\"Brand team\"}").asJsonObject
            assertEquals("Brand team", DranebexCore.instance.overrideBrand("brand1").dataOrNull?.teamName)
            assertEquals("brand1", chat.getChatSettings().dataOrNull?.brandId)
        }
    }

    @Test
    fun settingsWithoutARequiredPropertyFailWithItsName() = runBlocking {
        // The property is taken out of the server's settings and put back in finally, followed by
        // another overrideBrand, so later tests get complete settings again.
        val widgetType = server.settings.remove("widgetType")
        try {
            // overrideBrand fetches the settings again, so the missing property surfaces as a
            // KusMissingPropertyException naming it.
            val result = chat.overrideBrand("any") as KusResult.Error
            assertEquals("widgetType", (result.exception as KusMissingPropertyException).propertyName)
        } finally {
            server.settings.add("widgetType", widgetType)
            chat.overrideBrand("any")
        }
    }

    @Test
    fun trackingTokenIsSentWithRequestsAndClearedOn401() = runBlocking {
        val tokens = DranebexCore.instance.kusTrackingTokenRepository()
        // Both !! fail the test if init left no tracking token.
        val token = tokens.getToken()!!.token!!

        assertTrue(chat.describeCustomer(KusCustomerDescribeAttributes(emails = listOf("ann@example.com"))) is KusResult.Success)
        // The server maps the token to its customer, so the email landing on that customer shows
        // the token went with the request.
        assertEquals("ann@example.com", server.customers.getValue(server.tokens.getValue(token).customerId).email)

        // Once the server rejects the token, the failed request must leave the repository with no
        // token.
        server.revokeToken(token)
        assertTrue(chat.describeCustomer(KusCustomerDescribeAttributes(emails = listOf("x@example.com"))) is KusResult.Error)
        assertNull(tokens.getToken())
    }

    @Test
    fun logInMakesCustomerLoggedInAndLogOutEndsIt() = runBlocking {
        val core = DranebexCore.instance
        // Without an email isLoggedIn returns an error; with one it returns false until logIn.
        assertTrue(core.isLoggedIn() is KusResult.Error)
        assertEquals(false, core.isLoggedIn(userEmail = "bob@example.com").dataOrNull)

        // The token is signed with the server's secret, so logIn succeeds and ties bob's email to
        // the customer, but not eve's.
        assertTrue(chat.logIn(identityToken("bob@example.com")) is KusResult.Success)
        assertEquals(true, core.isLoggedIn(userEmail = "bob@example.com").dataOrNull)
        assertEquals(false, core.isLoggedIn(userEmail = "eve@example.com").dataOrNull)

        core.logOut()
        assertEquals(false, core.isLoggedIn(userEmail = "bob@example.com").dataOrNull)
    }

    @Test
    fun conversationWithUploadedAttachmentHistoryAndEnd() = runBlocking {
        // Eight bytes including NUL and 0xFF; ISO-8859-1 maps each char to exactly one byte, so
        // the check shows the upload isn't altered as text.
        val file = "%PDF-1\u0000\u00ff".toByteArray(Charsets.ISO_8859_1)
        val upload = KusUploadAttachment("a.pdf", "application/pdf", file.size, file, "file:///a.pdf")
        val created = chat.createConversation("Help", listOf("First"), listOf(upload), null, null, null, emptyList())
            as KusResult.Success
        val (conversation, sent) = created.data
        val attachment = sent.single().attachments!!.single()
        // The server's stored bytes must match byte for byte, and the attachment keeps the local
        // URI the upload carried.
        assertArrayEquals(file, server.attachments.getValue(attachment.id).bytes)
        assertEquals("file:///a.pdf", attachment.link)

        assertTrue(chat.sendMessageWithAttachments("Second", null, emptyList(), conversation.id) is KusResult.Success)
        // The second message reaches the server asynchronously, so the test waits for both before
        // reading the history.
        waitFor { server.messages.count { it.conversationId == conversation.id } == 2 }
        val history = chat.fetchChatMessages(conversation.id, 1, 100).dataOrNull!!
        assertEquals(listOf("First", "Second"), history.map { (it as KusChatMessage).body })
        assertEquals(listOf(attachment.id), (history[0] as KusChatMessage).attachments?.map { it.id })

        assertTrue(chat.endConversation(conversation.id).dataOrNull!!.isConversationClosed)
        // After the conversation ends, sending again must fail with
        // KusConversationClosedException.
        val late = chat.sendMessageWithAttachments("Late", null, emptyList(), conversation.id)
        assertTrue((late as KusResult.Error).exception is KusConversationClosedException)
    }

    @Test
    fun agentEventsReachChatListeners() {
        // Each latch is counted down once from a callback that can arrive on another thread, and
        // lets the test thread wait for it.
        val received = CountDownLatch(1)
        val ended = CountDownLatch(1)
        val merged = CountDownLatch(1)
        var message: KusChatMessage? = null
        var mergedPair: Pair<String, String>? = null
        listen(object : KusChatListener {
            override fun onChatMessageReceived(conversationId: String, chatMessage: KusChatMessage) {
                // Customer messages are skipped, so the latch waits for the agent's reply.
                if (chatMessage.direction == KusChatMessageDirection.AGENT) {
                    message = chatMessage
                    received.countDown()
                }
            }

            override fun onConversationEnded(conversation: KusConversation) = ended.countDown()

            override fun onConversationMerged(source: KusConversation, target: KusConversation) {
                mergedPair = source.id to target.id
                merged.countDown()
            }
        })
        val first = newConversation("Hello")
        val second = newConversation("Again")
        val agent = server.addUser("Dana")

        server.agentSendMessage(first.id, agent, "How can I help?")
        // await returns false after 60 s without the callback, failing the assertTrue.
        assertTrue(received.await(60, TimeUnit.SECONDS))
        assertEquals("How can I help?", message!!.body)
        assertEquals("Dana", message!!.sentByUser?.displayName)
        assertEquals(first.id, message!!.conversationId)

        server.agentEndConversation(first.id)
        assertTrue(ended.await(60, TimeUnit.SECONDS))
        // Merging second into first must report second as source and first as target.
        server.mergeConversations(second.id, first.id)
        assertTrue(merged.await(60, TimeUnit.SECONDS))
        assertEquals(second.id to first.id, mergedPair)
    }

    @Test
    fun pushTokenRegistersAndDeregistersOnCustomerPushChannel() = runBlocking {
        val push = DranebexCore.instance.kusPushRegistrationProvider()

        assertTrue(push.registerDevice("device-1") is KusResult.Success)
        // The device must be on exactly one channel, the one for this customer.
        assertEquals(listOf(server.pushChannel(customerId())), server.pushChannels("device-1"))

        assertTrue(push.deregisterDevice() is KusResult.Success)
        assertEquals(emptyList<String>(), server.pushChannels("device-1"))
    }

    @Test
    fun satisfactionSurveyIsReceivedAndSubmitted() {
        val surveyed = CountDownLatch(1)
        var received: KusSatisfaction? = null
        listen(object : KusChatListener {
            override fun onSatisfactionEventReceived(conversationId: String, satisfaction: KusSatisfaction) {
                received = satisfaction
                surveyed.countDown()
            }
        })
        val conversation = newConversation("Thanks")
        val survey = server.sendSurvey(conversation.id, "Tell us how we did")
        assertTrue(surveyed.await(60, TimeUnit.SECONDS))
        assertEquals(survey.id, received!!.id)
        assertEquals("Tell us how we did", received!!.form?.introduction)
        // The survey arrives as offered; after a rating of 5 is submitted the returned status is
        // responded and the server stores the rating.
        assertEquals(KusCsatStatus.OFFERED, received!!.response?.status)

        val submitted = runBlocking {
            chat.submitSatisfactionForm(survey.id, KusSatisfactionNetworkPostBody(rating = 5), conversation.id)
        }
        assertEquals(KusCsatStatus.RESPONDED, submitted.dataOrNull?.response?.status)
        assertEquals(5, server.surveys.getValue(survey.id).rating)
    }

    @Test
    fun assistantRulesPickTheAssistantAndItsGreeting() {
        val vip = server.addAssistant("VIP helper", "Welcome back", listOf("Orders", "Billing"))
        server.settings.add("assistantRules", JsonParser.parseString("""[{"name":"vip","id":"r1",
            "criteria":{"and":[{"customer_email":{"operator":"contains","value":"@vip."}}]},
            "actions":[{"input":{"pendingAssistant":{"assistant":"$vip"}}}]}]""").asJsonArray)
        try {
            runBlocking { chat.describeCustomer(KusCustomerDescribeAttributes(emails = listOf("kim@vip.example"))) }
            // Init runs again after the customer is described with the VIP email, so the rules
            // pick the VIP assistant.
            initCore()

            runBlocking {
                assertEquals(vip, chat.getChatSettings().dataOrNull?.assistantId())
                // single: the assistant's greeting must be the only initial message; its quick
                // replies are the assistant's two options.
                val greeting = chat.getInitialMessages().dataOrNull!!.single()
                assertEquals("Welcome back", greeting.body)
                val template = greeting.template as KusQuickReplyMessageTemplate
                assertEquals(listOf("Orders", "Billing"), template.actions.map { it.displayText })
            }
        } finally {
            // Rules go back to an empty array, so later tests on the shared server get no
            // assistant.
            server.settings.add("assistantRules", JsonParser.parseString("[]"))
        }
    }
}
