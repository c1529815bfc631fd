/*
 * Drives the chat SDK's screens end to end under Robolectric against one ChatServer started for
 * the whole class. Before each test, Dranebex.init points the core at the server's base URL, the
 * test waits for that init's session request to reach the server, and the process-wide
 * repositories are emptied. Tests then build KusMainActivity with intent extras that pick the
 * widget, conversation, category or article. They poll with waitFor, which idles the main looper
 * and sleeps so replies from other threads can land. Results are checked on screen and in the
 * server's own records of conversations, messages, attachments, surveys and settings, and agent
 * replies are injected through the server's realtime client.
 */
package com.dranebex.ui

import android.app.Application
import android.app.NotificationManager
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.view.ViewGroup
import java.io.File
import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.SearchView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.dranebex.core.DranebexCore
import com.dranebex.core.DranebexCoreOptions
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.server.ChatServer
import com.dranebex.ui.activities.KusMainActivity
import com.dranebex.ui.fcm.KusFcmService
import com.google.firebase.messaging.RemoteMessage
import com.dranebex.ui.adapters.KusAdapter
import com.dranebex.ui.model.KusUIChatMessage
import com.dranebex.ui.ui.chat.csat.KusCsatConfirmationBottomSheet
import com.dranebex.ui.ui.chat.csat.KusCsatResponseBottomSheet
import com.dranebex.ui.ui.chat.end.KusEndChatBottomSheet
import com.google.gson.JsonParser
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * The chat screens' jobs, started from KusMainActivity against the chat server and realtime
 * stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DranebexChatScreensTest {

    /**
     * Shared by every test in the class, so the server keeps conversations, messages and settings
     * across tests; tests filter by customer or conversation id, or compare counts before and
     * after, rather than relying on totals.
     */
    companion object {
        private lateinit var server: ChatServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Started once before any test, so the init in setUp can already reach its baseUrl.
            server = ChatServer().start()
        }

        /**
         * Runs once after the last test of the class.
         */
        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()

        /**
         * The content that FilesProvider serves for the picked file; the attachment test compares
         * the uploaded bytes against it, and its size is the SIZE the provider reports.
         */
        private val RECEIPT = "Order 1042: 2 items".toByteArray()

        /**
         * URL-safe Base64 with no padding and no line breaks, used for each encoded segment of the
         * api key below.
         */
        private fun base64(json: String) =
            Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }

    private val application: Application = RuntimeEnvironment.getApplication()
    /**
     * Three dot-separated segments: an encoded header object, an encoded object naming org,
     * orgName and pod, and a literal last segment x; it is passed to Dranebex.init in initChat.
     */
    private val apiKey = "${base64("{\"alg\":\"none\"}")}.${base64("{\"org\":\"org1\",\"orgName\":\"acme\",\"pod\":\"prod1\"}")}.x"

    /**
     * A getter, evaluated on each access, so it always reaches the DranebexCore instance from the
     * latest init, which matters when a test calls initChat again.
     */
    private val chat get() = DranebexCore.instance.kusChatProvider()

    @Before
    fun setUp() = initChat()

    /**
     * Runs before every test and again inside the settings test after it changes the server's
     * settings.
     */
    private fun initChat() {
        MainThreadPosts.install()
        // Key into server.requestCounts: the method and path as one string.
        val sessions = "GET /c/v1/chat/customers/sessions"
        // The count before this init, or zero if the path was never requested; waiting for it to
        // grow proves this init's own session request arrived, not one left from an earlier test.
        val before = server.requestCounts[sessions]?.get() ?: 0
        Dranebex.init(
            application, apiKey,
            DranebexOptions.Builder()
                .setDranebexCoreOptions(DranebexCoreOptions.Builder().setHostDomain(server.baseUrl).build())
                .build()
        )
        waitFor { (server.requestCounts[sessions]?.get() ?: 0) > before }
        // The screens' repositories live as long as the process; each test starts them empty.
        KusUiServiceLocator.provideConversationRepository().clear()
        KusUiServiceLocator.provideChatMessageRepository().clear()
    }

    /** Runs the main thread's queued work until condition holds, while the network answers. */
    private fun waitFor(condition: () -> Boolean) {
        // Deadline of 60 seconds; past it, check throws IllegalStateException with the message
        // Timed out and the test fails.
        val end = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            // Queued main-thread work such as view and observer updates only runs when the looper
            // is idled here, and the condition is checked again after each pass.
            shadowOf(Looper.getMainLooper()).idle()
            // Sleeping between passes gives background threads, such as network calls, time to
            // finish and post their results.
            Thread.sleep(20)
        }
    }

    /**
     * The bundle always starts with openNewConversationWithDefaultMessage set to null; the given
     * extras are put after it, so an extra with the same key would replace it.
     */
    private fun launch(vararg extras: Pair<String, Any?>): ActivityController<KusMainActivity> {
        val intent = Intent(application, KusMainActivity::class.java)
            .putExtras(bundleOf("openNewConversationWithDefaultMessage" to null, *extras))
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views exist when this returns.
        return Robolectric.buildActivity(KusMainActivity::class.java, intent).setup()
    }

    /**
     * The cast assumes the primary navigation fragment is a NavHostFragment and throws
     * ClassCastException otherwise.
     */
    private fun KusMainActivity.navController() =
        (supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController

    /**
     * Creates the conversation through the core chat provider, outside any screen; the cast fails
     * the test if the result is not a Success, and the conversation is the first component of its
     * data.
     */
    private fun newConversation(text: String): KusConversation = runBlocking {
        (chat.createConversation("Help", listOf(text), emptyList(), null, null, null, emptyList())
            as KusResult.Success).data.first
    }

    /**
     * Returns null when no view with that id is in the current hierarchy, which lets waitFor
     * conditions poll for screens that are not shown yet.
     */
    private fun <T : View> KusMainActivity.view(id: Int): T? = findViewById(id)

    /** Opens the conversation from KusMainActivity's extras and waits for its messages. */
    private fun openChat(conversation: KusConversation): KusMainActivity {
        // CHAT_HISTORY together with openConversationWithId are the extras that open this
        // conversation's chat.
        val activity = launch("widget_type" to "CHAT_HISTORY", "openConversationWithId" to conversation.id).get()
        // The chat counts as loaded once rv_chat exists and its adapter has at least one row.
        waitFor { activity.view<RecyclerView>(R.id.rv_chat)?.adapter?.itemCount?.let { it > 0 } == true }
        return activity
    }

    /**
     * The adapter's current list holds every row it was given, whether or not its view is on
     * screen.
     */
    private fun KusMainActivity.chatRows(): List<Any> =
        (view<RecyclerView>(R.id.rv_chat)!!.adapter as KusAdapter).currentList

    /**
     * Types into the message field and taps send as a user would; nothing here waits for the send
     * to reach the server.
     */
    private fun KusMainActivity.send(text: String) {
        view<EditText>(R.id.et_message)!!.setText(text)
        view<View>(R.id.iv_send)!!.performClick()
    }

    /**
     * An agent's live chat reply as the realtime channel carries it. The chat screen leaves
     * outbound-typed messages (the assistant's greetings and follow-ups) out of the live flow, so
     * this reply has no direction type.
     */
    private fun agentMessage(conversation: KusConversation, body: String) {
        // Adds a new user named Anna to the server on each call and uses its id as the sender.
        val agent = server.addUser("Anna")
        // The id carries System.nanoTime() so that repeated calls never reuse a message id; body
        // is pasted into the JSON unescaped, so it must not contain quotes or backslashes.
        val event = JsonParser.parseString("""{"name":"agent_message","data":{"type":"chat_message",
            "id":"live-${System.nanoTime()}","attributes":{"body":"$body","direction":"out",
            "createdAt":"${Instant.now()}"},"relationships":{
            "conversation":{"data":{"type":"conversation","id":"${conversation.id}"}},
            "sentBy":{"data":{"type":"user","id":"$agent"}}}}}""")
        // getValue throws NoSuchElementException if the server has no conversation with this id.
        val channel = server.conversationChannel(server.conversations.getValue(conversation.id))
        // Published from the agent's own realtime client on the conversation's channel, the path a
        // live reply takes to the open chat screen.
        server.realtimeClient(agent).publish(channel, event).sync()
    }

    @Test
    fun historyListsConversationsAndNewChatOpensChatScreen() {
        // Two conversations for this customer, on top of any that earlier tests in the class
        // created.
        newConversation("Where is my order?")
        newConversation("Can I change my address?")

        // The customer id known to the core after init is used to count only this customer's
        // conversations on the server.
        val customerId = DranebexCore.instance.kusTrackingTokenRepository().getCustomerId()
        // Conversations from the other tests belong to the same customer.
        val conversations = server.conversations.values.count { it.customerId == customerId }
        // CHAT_HISTORY without a conversation id opens the conversation list.
        val activity = launch("widget_type" to "CHAT_HISTORY").get()

        // Waits until the list shows exactly as many rows as the server holds for this customer.
        waitFor { activity.view<RecyclerView>(R.id.rv_conversation)?.adapter?.itemCount == conversations }

        // The new-chat button navigates to the chat screen, and a visible input_view shows it is
        // ready for typing.
        activity.view<View>(R.id.btn_new_conversation)!!.performClick()
        waitFor { activity.navController().currentDestination?.id == R.id.kus_chat_screen_dest }
        waitFor { activity.view<View>(R.id.input_view)?.visibility == View.VISIBLE }
    }

    @Test
    fun twoConversationsStartedAtOnceBothJoinTheList() {
        // The UI's conversation repository, which setUp cleared, so the expected size is exactly
        // the two created here.
        val conversations = KusUiServiceLocator.provideConversationRepository()
        runBlocking {
            // Both creates finish inside runBlocking before any polling starts; the check is that
            // the observed list ends up holding both.
            listOf("Where is my order?", "Can I change my address?").forEach {
                conversations.createConversation("Help", listOf(it), emptyList(), null, null, null, emptyList())
            }
        }
        // Polls the repository's observed value until its data holds two conversations; while
        // there is no data the condition stays false.
        waitFor { conversations.observeConversations().value?.dataOrNull?.size == 2 }
    }

    @Test
    fun sentAndAgentMessagesShowAndEmptyMessageIsNotSent() {
        val conversation = newConversation("Hello")
        val activity = openChat(conversation)

        activity.send("Where is my order?")
        // First proves the server stored the message in this conversation, then that the screen
        // shows it as the customer's own row.
        waitFor { server.messages.any { it.conversationId == conversation.id && it.body == "Where is my order?" } }
        waitFor {
            activity.chatRows().any { it is KusUIChatMessage.SelfChatMessage && it.message == "Where is my order?" }
        }

        // The reply arrives only over the realtime channel and must show as another party's row.
        agentMessage(conversation, "It ships today")
        waitFor {
            activity.chatRows().any { it is KusUIChatMessage.OtherChatMessage && it.message == "It ships today" }
        }

        // Baseline count of all server messages; sending whitespace only must not add one.
        val sent = server.messages.size
        activity.send("   ")
        // There is no condition to wait for, so ten idle-and-sleep passes, about 200 ms of sleeps,
        // give any send time to happen before asserting that none did.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(sent, server.messages.size)
        // The send button is disabled while the field holds only whitespace.
        assertFalse(activity.view<View>(R.id.iv_send)!!.isEnabled)
    }

    @Test
    fun waitingLabelHidesOnceAnAgentHasJoined() {
        val conversation = newConversation("Hello")
        // The agent's message is on the server before the screen opens, so the screen learns of
        // the agent from the loaded conversation, not from a live event.
        server.agentSendMessage(conversation.id, server.addUser("Anna"), "Anna here")

        val activity = openChat(conversation)
        waitFor { activity.view<View>(R.id.chat_waiting)?.visibility == View.GONE }
    }

    /** Serves one picked file, as a document app would. */
    class FilesProvider : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri) = "text/plain"
        /**
         * Whatever projection or selection is asked for, it returns one row: display name
         * receipt.txt and a size of RECEIPT.size bytes.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                           selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE))
                .apply { addRow(arrayOf<Any>("receipt.txt", RECEIPT.size.toLong())) }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
            // A new temp file is written on each open, so every reader gets the full RECEIPT bytes
            // from the start.
            val file = File.createTempFile("receipt", ".txt").apply { writeBytes(RECEIPT) }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        }
        /**
         * Writes are refused: insert returns null, and delete and update report zero rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }

    @Test
    fun pickedFileIsSentAndImageOpensInViewer() {
        // Must be registered before the picker result is delivered, so the content uri below
        // resolves to FilesProvider.
        Robolectric.setupContentProvider(FilesProvider::class.java, "com.dranebex.ui.test.files")
        val conversation = newConversation("I have a receipt")
        val activity = openChat(conversation)

        activity.view<View>(R.id.iv_attachment)!!.performClick()
        // The attachment icon starts the picker for a result; Robolectric records the intent
        // instead of launching anything, and the poll waits until it is recorded.
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        // Delivers the picked uri back to the activity as if the user had chosen receipt.txt.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
            Intent().setData(Uri.parse("content://com.dranebex.ui.test.files/receipt.txt")))
        // One row in the pending attachments list shows that the file was read through
        // FilesProvider.
        waitFor { activity.view<RecyclerView>(R.id.rv_attachments)?.adapter?.itemCount == 1 }
        activity.view<View>(R.id.iv_send)!!.performClick()
        // The upload must reach the server with the same name and the exact same bytes; a null
        // bytes value makes the safe call yield false, so polling goes on.
        waitFor { server.attachments.values.any { it.name == "receipt.txt" && it.bytes?.contentEquals(RECEIPT) == true } }

        // A markdown image in an agent reply; the chat shows it as an image row, and clicking it
        // must open the large-image screen.
        agentMessage(conversation, "![photo](${server.baseUrl}/files/photo.png)")
        // Only rows that are laid out are children of rv_chat, and the image view must be shown,
        // not just present.
        val image = { activity.view<RecyclerView>(R.id.rv_chat)!!.children()
            .map { it.findViewById<View>(R.id.image_attachment) }
            .firstOrNull { it != null && it.isShown } }
        waitFor { image() != null }
        image()!!.performClick()
        waitFor { activity.navController().currentDestination?.id == R.id.kus_large_image_dest }
    }

    /**
     * Direct children only, in index order.
     */
    private fun ViewGroup.children() = (0 until childCount).map { getChildAt(it) }

    /**
     * Looks among the NavHostFragment's child fragments, so only sheets shown through navigation
     * are found; a sheet counts once its view has been created.
     */
    private inline fun <reified T : Fragment> KusMainActivity.shownDialog(): T? =
        (supportFragmentManager.primaryNavigationFragment as NavHostFragment).childFragmentManager
            .fragments.filterIsInstance<T>().firstOrNull { it.view != null }

    @Test
    fun endChatSheetEndsConversationAndCsatSheetsSubmitRating() {
        val conversation = newConversation("My parcel is late")
        val activity = openChat(conversation)

        // Polled until the toolbar action is shown before it is clicked.
        waitFor { activity.view<View>(R.id.end_chat)?.isShown == true }
        activity.view<View>(R.id.end_chat)!!.performClick()
        waitFor { activity.shownDialog<KusEndChatBottomSheet>() != null }
        // The sheet has a view with the same end_chat id, found inside the sheet's own view; this
        // click ends the conversation.
        activity.shownDialog<KusEndChatBottomSheet>()!!.requireView().findViewById<View>(R.id.end_chat).performClick()
        // The server sets lockedAt once the conversation is ended.
        waitFor { server.conversations.getValue(conversation.id).lockedAt != null }
        // After ending, the app must be back on the chat screen, where the survey row appears.
        waitFor { activity.navController().currentDestination?.id == R.id.kus_chat_screen_dest }

        // The returned survey's id is used to read the stored rating and answers from the server.
        val survey = server.sendSurvey(conversation.id, "Tell us how we did")
        // Finds the fifth rating icon in whichever laid-out chat row shows it.
        val rating = { activity.view<RecyclerView>(R.id.rv_chat)!!.children()
            .map { it.findViewById<View>(R.id.iv_rating5) }.firstOrNull { it != null && it.isShown } }
        waitFor { rating() != null }
        rating()!!.performClick()
        // Tapping it must store a rating of 5 on the server.
        waitFor { server.surveys.getValue(survey.id).rating == 5 }

        // The survey has a follow-up question, so the response sheet opens.
        waitFor { activity.shownDialog<KusCsatResponseBottomSheet>()?.view?.findViewById<EditText>(R.id.feedback) != null }
        // requireView throws if the sheet's view is gone, which the wait above rules out.
        val responseSheet = activity.shownDialog<KusCsatResponseBottomSheet>()!!.requireView()
        responseSheet.findViewById<EditText>(R.id.feedback).setText("Quick and friendly")
        responseSheet.findViewById<View>(R.id.submit).performClick()
        // answers is checked through its string form, so the text only has to appear somewhere in
        // it; a null answers keeps the condition false.
        waitFor { server.surveys.getValue(survey.id).answers?.toString()?.contains("Quick and friendly") == true }
        // The confirmation sheet must follow the submitted response.
        waitFor { activity.shownDialog<KusCsatConfirmationBottomSheet>() != null }
    }

    /**
     * Puts a small knowledge base on the server: a published root category whose only child
     * category is cat-ship, which lists article a1, and kba1 as a1's English, featured version.
     */
    private fun kbData() {
        // One timestamp serves as both createdAt and updatedAt for every item.
        val date = Instant.now().toString()
        server.categories["cat-root"] = JsonParser.parseString("""{"title":"Help center","description":"",
            "parent":null,"positions":[],"categoryPositions":["cat-ship"],"createdAt":"$date","updatedAt":"$date",
            "published":true}""").asJsonObject
        server.categories["cat-ship"] = JsonParser.parseString("""{"title":"Shipping","description":"Orders and delivery",
            "parent":"cat-root","positions":["a1"],"categoryPositions":[],"createdAt":"$date","updatedAt":"$date",
            "published":true}""").asJsonObject
        server.articles["kba1"] = JsonParser.parseString("""{"article":"a1","title":"Track your order","lang":"en",
            "slug":"track-your-order","hash":"h1","htmlBody":"<p>Use the tracking link.</p>","version":1,
            "featured":true,"knowledgeBaseId":"kb1"}""").asJsonObject
    }

    @Test
    fun knowledgeBaseScreensOpenFromExtras() {
        kbData()

        // KB_ONLY with no other extras opens the knowledge base home; one featured article and one
        // category, each with a header, make the 4 rows expected.
        val home = launch("widget_type" to "KB_ONLY").get()
        // Featured articles, then categories, each under a header
        waitFor { home.view<RecyclerView>(R.id.rv_kb_categories)?.adapter?.itemCount == 4 }
        // After the tap the view with this id must be a SearchView, which is waited for before
        // typing.
        home.view<View>(R.id.search_bar)!!.performClick()
        waitFor { home.view<View>(R.id.search_bar) is SearchView }
        // submit is true, so the query is sent as if search were pressed; a single matching
        // article row is expected.
        home.view<SearchView>(R.id.search_bar)!!.setQuery("track", true)
        waitFor { home.view<RecyclerView>(R.id.rv_search_articles)?.adapter?.itemCount == 1 }

        // openCategoryWithId opens the Shipping category straight away, not the home.
        val category = launch("widget_type" to "KB_ONLY", "openCategoryWithId" to "cat-ship").get()
        // The category's description and its article
        waitFor { category.view<RecyclerView>(R.id.rv_sub_categories)?.adapter?.itemCount == 2 }
        // The empty-results view stays hidden, since the category has content.
        assertEquals(View.GONE, category.view<View>(R.id.empty_search_view)!!.visibility)

        // openArticleWithId takes the article record's id, kba1, and the screen loads the article
        // page into the web view.
        val article = launch("widget_type" to "KB_ONLY", "openArticleWithId" to "kba1").get()
        waitFor { article.view<WebView>(R.id.article_webview)?.let { shadowOf(it).lastLoadedUrl } != null }
        // The url ends with the language and then the slug and hash joined by a dash: en,
        // track-your-order and h1.
        assertTrue(shadowOf(article.view<WebView>(R.id.article_webview)!!).lastLoadedUrl
            .endsWith("/en/embed/articles/track-your-order-h1"))
    }

    @Test
    fun articlePhoneLinkWithoutDialerDoesNotCrash() {
        // Opens the same article, whose page load also sets the web view's client.
        kbData()
        val article = launch("widget_type" to "KB_ONLY", "openArticleWithId" to "kba1").get()
        waitFor { article.view<WebView>(R.id.article_webview)?.let { shadowOf(it).lastLoadedUrl } != null }
        val webView = article.view<WebView>(R.id.article_webview)!!

        // No installed app handles the link, as on a device without a dialer.
        shadowOf(application).checkActivities(true)
        // With activity checks on, starting an intent that no installed app handles throws; the
        // client must still return true for the link without that exception escaping.
        try {
            assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "tel:5550100"))
        } finally {
            // Turned off again even when the assertion fails.
            shadowOf(application).checkActivities(false)
        }
    }

    @Test
    fun disabledAndErrorScreensShowFromSettings() {
        try {
            // The settings live on the shared server, so the finally block puts them back for the
            // other tests.
            server.settings.addProperty("enabled", false)
            // Initialises again so the core reads the changed settings; setUp's init read them
            // before the change.
            initChat()
            val disabled = launch().get()
            waitFor { disabled.view<View>(R.id.chat_disabled)?.visibility == View.VISIBLE }

            // Without widgetType the settings are rejected, and the error screen must name the
            // missing field.
            server.settings.remove("widgetType")
            // Drops the settings cached from setUp, so they are read again as on a fresh start.
            runBlocking { chat.overrideBrand("") }
            val error = launch().get()
            waitFor { error.view<TextView>(R.id.error_description)?.text?.contains("widgetType") == true }
        } finally {
            // Runs whatever happened above, putting enabled back to true and widgetType back to
            // kb_home.
            server.settings.addProperty("enabled", true)
            server.settings.addProperty("widgetType", "kb_home")
        }
    }

    @Test
    fun olderPushNotificationStillOpensItsOwnConversation() {
        // Two conversations, each given its own push below; the older one must keep its own id in
        // its notification.
        val first = newConversation("Where is my parcel?")
        val second = newConversation("Can I return this?")

        // setupService creates the service and calls onCreate, so onMessageReceived can be called
        // directly.
        val service = Robolectric.setupService(KusFcmService::class.java)
        listOf(first to "Your parcel left the depot", second to "Yes, within 30 days").forEach { (conversation, body) ->
            service.onMessageReceived(RemoteMessage.Builder("chat@fcm.googleapis.com").setData(mapOf(
                "name" to "dranebex.chat.message", "title" to "Anna",
                "body" to body, "conversationId" to conversation.id)).build())
        }

        // savedIntent is the Intent each notification's PendingIntent wraps, the one a tap would
        // start.
        val opened = shadowOf(application.getSystemService(NotificationManager::class.java)).allNotifications
            .map { shadowOf(it.contentIntent).savedIntent.getStringExtra("openConversationWithId") }
        // Comparing sets ignores the order of notifications but needs both ids; had both intents
        // carried the same id, the set would have one element and the test fails.
        assertEquals(setOf(first.id, second.id), opened.toSet())
    }

    @Test
    fun pushMessageShowsNotificationThatOpensItsConversation() {
        val conversation = newConversation("Any update?")
        // The message is on the server before the push, so the opened chat can load it with the
        // conversation.
        server.agentSendMessage(conversation.id, server.addUser("Anna"), "Your parcel left the depot")

        val push = RemoteMessage.Builder("chat@fcm.googleapis.com").setData(mapOf(
            "name" to "dranebex.chat.message", "title" to "Anna",
            "body" to "Your parcel left the depot", "conversationId" to conversation.id)).build()
        // The same data shape as a real push: name, title, body and the conversation id.
        Robolectric.setupService(KusFcmService::class.java).onMessageReceived(push)

        val notification = shadowOf(application.getSystemService(NotificationManager::class.java))
            .allNotifications.single()
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(conversation.id, intent.getStringExtra("openConversationWithId"))

        // The tap opens the conversation with the server's widget type, and shows the message.
        val activity = Robolectric.buildActivity(KusMainActivity::class.java, intent).setup().get()
        // rv_chat is checked for null first, since chatRows() dereferences it with !!.
        waitFor { activity.view<RecyclerView>(R.id.rv_chat) != null &&
            activity.chatRows().any { it is KusUIChatMessage.OtherChatMessage && it.message == "Your parcel left the depot" } }
    }
}
