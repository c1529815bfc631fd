package com.prirotec.android

import com.prirotec.android.core.activities.LaunchActivity
import com.prirotec.android.core.activities.MainNavActivity
import com.prirotec.android.ui.dialog.JaneDialog
import com.prirotec.android.ui.dialog.JaneDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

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
            launch.supportFragmentManager.fragments.filterIsInstance<JaneDialogFragment>().takeIf { it.size == 2 }
        }
        assertEquals(setOf("Welcome!", "Sign in"), dialogs.map { (it.requireDialog() as JaneDialog).binding.dialogTitle.text.toString() }.toSet())
        dialogs.forEach { (it.requireDialog() as JaneDialog).binding.dialogButtons.getChildAt(0).performClick() }
        val next = app.waitFor { shadowOf(launch).nextStartedActivity }
        assertEquals(MainNavActivity::class.java.name, next.component?.className)
        val main = Robolectric.buildActivity(MainNavActivity::class.java, next).setup().get()
        app.waitFor { main.supportFragmentManager.fragments.firstOrNull() }
    }
}
