package com.prirotec.android.admin

import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.prirotec.android.AppRule
import com.prirotec.android.AppTestRunner
import com.prirotec.android.JaneApp
import com.prirotec.android.R
import com.prirotec.android.shown
import com.prirotec.android.tap
import com.prirotec.android.texts
import com.prirotec.android.type
import com.prirotec.android.admin.settings.AdminPageSettingsFragment
import com.prirotec.android.core.InternalIntents
import com.prirotec.android.core.activities.MainNavActivity
import com.prirotec.android.core.deals.detail.DealDetailFragment
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.ui.christmas.ShipsInTimeChristmasFragment
import com.prirotec.android.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import java.time.Duration

/**
 * The main screen's container; null while nothing fills it.
 */
private fun MainNavActivity.screen(): Fragment? = supportFragmentManager.findFragmentById(R.id.fragment_pos)

/** What the windows show a frame on (the paused clock goes on to the next frame). */
private fun frame(): List<SemanticsNode> {
    // 20 ms is more than one frame at 60 fps, which is about 16.7 ms.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    return shown()
}

/** The page shows every control of the backend's page, its row's children included. */
private fun AppRule.openPage(activity: MainNavActivity, vararg texts: String): AdminPageFragment = waitFor {
    (activity.screen() as? AdminPageFragment)?.takeIf { frame().flatMap { it.texts }.containsAll(texts.toList()) }
}

/** CMS pages opened from links: their controls shown and tapped. */
@RunWith(AppTestRunner::class)
@Config(application = JaneApp::class)
@LazyApplication(LazyLoad.ON)
class AdminPageTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun pageLinksOpenTheNativePageWhoseButtonsOpenWhatTheyName() {
        // Every control of the spring page, its row's children included.
        val spring = arrayOf("Fresh deals for spring.", "Free shipping", "Easy returns", "Ships in time for Christmas", "Stoneware mugs")
        // A web link and the app's own scheme for the same page, each paired with the button it
        // taps.
        for ((link, button) in listOf("https://shop.example/pages/spring" to "Stoneware mugs", "janeapp://pages/spring" to "Ships in time for Christmas")) {
            val from = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            // The link is handed over as a started activity; true means it was handled.
            assertTrue(app.get<InternalIntents>().goToActivity(from, Uri.parse(link)))
            // The intent the plain activity started is the one the main activity is built from.
            val activity = Robolectric.buildActivity(MainNavActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
            app.openPage(activity, *spring)
            app.tap(button)
            // The mugs button opens the detail of deal 1003.
            if (button == "Stoneware mugs") assertEquals(1003L, app.waitFor { (activity.screen() as? DealDetailFragment)?.deal }.dealId)
            else { // the sheet's snowfall never lets the looper idle: its transaction is run, then the test ends
                activity.supportFragmentManager.executePendingTransactions()
                assertTrue(activity.supportFragmentManager.findFragmentByTag("shipsOnTimeForChristmas") is ShipsInTimeChristmasFragment)
            }
        }
    }
}

/** The admin settings, in their own class and so their own JVM: run after another app test in one JVM, the switch's
 *  new state was seen not to recompose. */
@RunWith(AppTestRunner::class)
@Config(application = JaneApp::class)
@LazyApplication(LazyLoad.ON)
class AdminSettingsTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun aCmsAdminPicksStagingAndThePageFieldOpensTheStagedPage() {
        // A staff account is signed in before the activity is built.
        app.signIn("ann@staff.example")
        val activity = Robolectric.buildActivity(MainNavActivity::class.java).setup().get()
        // Any screen in the container counts as the home tab being up.
        app.waitFor { activity.screen() } // the home tab is up
        app.get<NavigationHandler>().goToAdminSettings()
        app.waitFor { activity.screen() as? AdminPageSettingsFragment }
        // the staging switch is enabled for the cmsadmin role only
        app.waitFor { frame().firstOrNull { SemanticsProperties.ToggleableState in it.config && SemanticsProperties.Disabled !in it.config } }
            .config[SemanticsActions.OnClick].action!!()
        // Waits until the switch has recomposed as On.
        app.waitFor { frame().firstOrNull { SemanticsProperties.ToggleableState in it.config }?.config?.get(SemanticsProperties.ToggleableState)?.name?.takeIf { it == "On" } }
        // "Page" is the field's label; "about" names the page.
        app.type("Page", "about")
        app.tap("Go")
        // The draft text marks the staged page.
        app.openPage(activity, "New about page draft.")
    }
}
