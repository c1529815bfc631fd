/*
 * Runs the profile screen's Support and FAQ rows against a ChatServer started once for the class,
 * then drives the KusMainActivity screens that those rows start. Each row starts an activity from
 * the application. startedChat takes that intent, builds the activity and records its controller,
 * so closeChats can run every opened screen down after each test. Tests seed the server's
 * customer, category and article maps directly. They then wait through app.waitFor until the chat
 * library's lists show the expected rows, and check what the server holds or what address the
 * article screen loads.
 */
package com.prirotec.android.core.account.profile

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.SearchView
import android.widget.TextView
import androidx.lifecycle.SavedStateHandle
import androidx.recyclerview.widget.RecyclerView
import com.dranebex.core.DranebexCore
import com.dranebex.server.ChatServer
import com.dranebex.ui.KusUiServiceLocator
import com.dranebex.ui.MainThreadPosts
import com.dranebex.ui.activities.KusMainActivity
import com.google.gson.JsonParser
import com.prirotec.android.AppRule
import com.prirotec.android.AppTestRunner
import com.prirotec.android.JaneApp
import com.prirotec.android.api.repository.UserRepository
import com.prirotec.android.core.account.SettingsViewModel
import com.prirotec.android.waitFor
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import com.dranebex.ui.R as ChatR

/**
 * The app's support chat and FAQ against the chat server stand-in on 127.0.0.1:18083, which
 * dranebex_config.xml points the chat part at.
 */
@RunWith(AppTestRunner::class)
@Config(application = JaneApp::class)
@LazyApplication(LazyLoad.ON)
class ProfileSupportChatTest {

    /**
     * A single server serves every test in the class. Each test writes the category keys it uses,
     * so a test's own values replace those another test left.
     */
    companion object {
        private lateinit var server: ChatServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // start() returns the running server, which the tests read and stopServer stops.
            server = ChatServer().start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    @get:Rule
    val app = AppRule()

    /**
     * Controllers of every chat activity built in the current test, in the order they were opened.
     * JUnit makes a new test instance per test, so the list starts empty each time.
     */
    private val opened = mutableListOf<ActivityController<KusMainActivity>>()

    @Before
    fun deliverDroppedPosts() = MainThreadPosts.install()

    private fun startedChat(): KusMainActivity {
        // Checks that the row started the chat screen, then builds that screen with the same
        // intent, as the system would.
        val intent = shadowOf(app.app).nextStartedActivity
        assertEquals(KusMainActivity::class.java.name, intent.component?.className)
        // setup takes the activity through create, start and resume. The controller is kept so
        // closeChats can run it back down.
        return Robolectric.buildActivity(KusMainActivity::class.java, intent).setup().also { opened.add(it) }.get()
    }

    /**
     * Closes the chat screens as leaving them does, so the process is in the background again for the tests that follow.
     * The chat screens' conversation list lives as long as the process and stops paging once a short page came, so the
     * next test starts it empty, as a new process would.
     */
    @After
    fun closeChats() {
        // Each screen is taken from resumed through pause and stop to destroyed.
        opened.forEach { it.pause().stop().destroy() }
        if (opened.isNotEmpty()) KusUiServiceLocator.provideConversationRepository().clear()
        // Idling the main looper for a second lets work queued by the teardown, including anything
        // delayed by up to a second, run before the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** The profile screen's row handler, as the screen builds it. */
    private fun profileNav() = ProfileNavAction(app.get(), app.app, app.get(), app.get(),
        GlobalContext.get().get<SettingsViewModel> { parametersOf(SavedStateHandle()) })

    @Test
    fun signedInUserIsTheChatCustomerAndSupportAndFaqRowsOpenChatHistoryAndKnowledgeBase() {
        // signUp suspends, so runBlocking makes the test wait for it before looking for the
        // customer.
        runBlocking { app.get<UserRepository>().signUp("Ann Lee", "ann@example.com", "Secret123!", null) }
        // The customer record appears on the server asynchronously. Its id ties the conversation
        // checked below to this user.
        val customer = app.waitFor { server.customers.values.firstOrNull { it.email == "ann@example.com" } }
        runBlocking {
            // Creates one conversation through the chat library for the signed-in customer, so the
            // history screen should show exactly one row.
            DranebexCore.instance.kusChatProvider()
                .createConversation("Help", listOf("Where is my order?"), emptyList(), null, null, null, emptyList())
        }
        // Instant.toString gives an ISO-8601 timestamp, used for both dates of each category.
        val date = Instant.now().toString()
        // The root category lists cat-ship by id in categoryPositions, and cat-ship names cat-root
        // as its parent.
        server.categories["cat-root"] = JsonParser.parseString("""{"title":"Help center","description":"",
            "parent":null,"positions":[],"categoryPositions":["cat-ship"],"createdAt":"$date","updatedAt":"$date",
            "published":true}""").asJsonObject
        server.categories["cat-ship"] = JsonParser.parseString("""{"title":"Shipping","description":"",
            "parent":"cat-root","positions":[],"categoryPositions":[],"createdAt":"$date","updatedAt":"$date",
            "published":true}""").asJsonObject
        // Built once and invoked with a ProfileNav value to run that row's action.
        val nav = profileNav()

        nav(ProfileNav.Support)
        // The Support row must start the chat screen, here showing the conversation history.
        val history = startedChat()
        app.waitFor {
            // Waits until the conversation list holds exactly one row, the conversation created
            // above.
            history.findViewById<RecyclerView>(ChatR.id.rv_conversation)?.adapter?.itemCount?.takeIf { it == 1 }
        }
        // The server must hold exactly one conversation for this customer, so opening the history
        // did not create another.
        assertEquals(1, server.conversations.values.count { it.customerId == customer.id })

        nav(ProfileNav.Faq)
        val knowledgeBase = startedChat()
        app.waitFor {
            // Passes once the knowledge-base category list shows any row.
            knowledgeBase.findViewById<RecyclerView>(ChatR.id.rv_kb_categories)?.adapter?.itemCount?.takeIf { it > 0 }
        }
    }

    /** Taps the row titled title in list, once it shows. */
    private fun KusMainActivity.tap(list: Int, title: String) = app.waitFor {
        // Looks only at the rows currently attached to the list and matches each row's title view
        // by its text. waitFor repeats until one matches, and that row is clicked.
        findViewById<RecyclerView>(list)?.let { rows -> (0 until rows.childCount).map(rows::getChildAt) }
            ?.firstOrNull { it.findViewById<TextView>(ChatR.id.title)?.text?.toString() == title }
    }.performClick()

    /** The address the article screen's web view is given once its article has loaded. */
    private fun KusMainActivity.articleUrl(): String =
        app.waitFor { findViewById<WebView>(ChatR.id.article_webview)?.let { shadowOf(it).lastLoadedUrl } }

    @Test
    fun faqRowsFeaturedCategoryAndSearchedArticlesLoadTheirArticleFromTheChatServer() {
        val date = Instant.now().toString()
        server.categories["cat-root"] = JsonParser.parseString("""{"title":"Help center","description":"",
            "parent":null,"positions":[],"categoryPositions":["cat-ship"],"createdAt":"$date","updatedAt":"$date",
            "published":true}""").asJsonObject
        // Here Shipping lists article a1 in positions, so the category opens to a row for it.
        server.categories["cat-ship"] = JsonParser.parseString("""{"title":"Shipping","description":"",
            "parent":"cat-root","positions":["a1"],"categoryPositions":[],"createdAt":"$date","updatedAt":"$date",
            "published":true}""").asJsonObject
        // The chat server tells an article's document id (kba1) from its article id (a1).
        server.articles["kba1"] = JsonParser.parseString("""{"article":"a1","title":"Track your order","lang":"en",
            "slug":"track-your-order","hash":"h1","htmlBody":"<p>Use the tracking link.</p>","version":1,
            "featured":true,"knowledgeBaseId":"kb1"}""").asJsonObject
        // The address expected on the article screen: the server's base URL followed by the
        // article's slug and hash.
        val url = "${server.baseUrl}/en/embed/articles/track-your-order-h1"
        val nav = profileNav()

        // First path: the article marked featured, tapped straight from the categories list.
        nav(ProfileNav.Faq)
        startedChat().run {
            tap(ChatR.id.rv_kb_categories, "Track your order")
            assertEquals(url, articleUrl())
        }
        // Second path: through the Shipping category to its article.
        nav(ProfileNav.Faq)
        startedChat().run {
            tap(ChatR.id.rv_kb_categories, "Shipping")
            tap(ChatR.id.rv_sub_categories, "Track your order")
            assertEquals(url, articleUrl())
        }
        // Third path: a search whose results include the article.
        nav(ProfileNav.Faq)
        startedChat().run {
            // The bar is clicked before the query is set. The second argument of setQuery submits
            // the query.
            app.waitFor { findViewById<View>(ChatR.id.search_bar) }.performClick()
            app.waitFor { findViewById<View>(ChatR.id.search_bar) as? SearchView }.setQuery("track", true)
            // All three paths must end on the same article address.
            tap(ChatR.id.rv_search_articles, "Track your order")
            assertEquals(url, articleUrl())
        }
    }
}
