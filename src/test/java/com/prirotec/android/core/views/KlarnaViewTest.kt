package com.prirotec.android.core.views

import android.app.Activity
import com.prirotec.android.AppRule
import com.prirotec.android.AppTestRunner
import com.prirotec.android.JaneApp
import com.prirotec.android.waitFor
import com.selviren.mobile.remote.SdkRemoteHosts
import org.junit.After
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

@RunWith(AppTestRunner::class)
@Config(application = JaneApp::class)
@LazyApplication(LazyLoad.ON)
class KlarnaViewTest {
    @get:Rule
    val app = AppRule()

    private val hosts = SdkRemoteHosts().start()

    @After
    fun tearDown() = hosts.stop()

    @Test
    fun theCartsKlarnaViewLoadsThePaymentsPageFromTheHostsTheAppPointsItAt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // As the cart builds it
        val view = KlarnaView(activity, null)

        app.waitFor { hosts.fetched.takeIf { "/mobile-sdk/payments-wrapper/v2/index.html" in it } }
        assertEquals("/mobile-sdk/config/v2/config.json", hosts.fetched.first())
        val page = shadowOf(view.paymentSDKController!!.webView).lastLoadedUrl
        assertTrue(page, page.matches(Regex("file://.*/kp_index\\.html\\?.*")))
    }
}
