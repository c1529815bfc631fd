/*
 * Checks a cold start from LaunchActivity to the home screen. The two launch dialogs must both
 * appear, each is dismissed by clicking its first button, the launch activity must then start
 * MainNavActivity, and that activity's deal list must fill with deals the test store holds. Each
 * waitFor block yields null until its condition holds, and the value it then yields is used in the
 * next step.
 */
package com.prirotec.android

import com.prirotec.android.core.activities.LaunchActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.core.activities.MainNavActivity
import com.prirotec.android.core.deals.homescreen.DealListFragment
import com.prirotec.android.ui.dialog.JaneDialog
import com.prirotec.android.ui.dialog.JaneDialogFragment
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

/**
 * LazyApplication ON makes Robolectric create JaneApp on first use rather than before the test.
 */
@RunWith(AppTestRunner::class)
@Config(application = JaneApp::class)
@LazyApplication(LazyLoad.ON)
class AppStartTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun launchOpensTheHomeScreen() {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // the backend's launch messages come up first; the app goes on once each is dismissed
        val dialogs = app.waitFor {
            // takeIf yields null until both dialogs are shown, so the wait goes on.
            launch.supportFragmentManager.fragments.filterIsInstance<JaneDialogFragment>().takeIf { it.size == 2 }
        }
        // Compared as a set, so the dialogs may come up in either order.
        assertEquals(setOf("Welcome!", "Sign in"), dialogs.map { (it.requireDialog() as JaneDialog).binding.dialogTitle.text.toString() }.toSet())
        dialogs.forEach { (it.requireDialog() as JaneDialog).binding.dialogButtons.getChildAt(0).performClick() }
        // nextStartedActivity stays null until the launch activity starts one; its intent then
        // builds MainNavActivity.
        val next = app.waitFor { shadowOf(launch).nextStartedActivity }
        assertEquals(MainNavActivity::class.java.name, next.component?.className)
        val main = Robolectric.buildActivity(MainNavActivity::class.java, next).setup().get()
        // the home screen lists the backend's deals
        val home = app.waitFor { main.supportFragmentManager.all().filterIsInstance<DealListFragment>().firstOrNull() }
        val deals = app.waitFor { home.dealsAdapter.snapshot().items.filterIsInstance<Deal>().takeIf { it.isNotEmpty() } }
        // Each listed deal's title must match a deal in the store; the wait above makes sure at
        // least one deal is listed.
        assertTrue(deals.all { deal -> app.store.deals.values.any { it.dto.title == deal.title } })
    }

    /**
     * Recurses into child fragment managers, so a DealListFragment nested inside another fragment
     * is found too.
     */
    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
}
