package com.prirotec.android.core.deals.detail

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.prirotec.android.AppRule
import com.prirotec.android.AppTestRunner
import com.prirotec.android.JaneApp
import com.prirotec.android.R
import com.prirotec.android.core.activities.MainNavActivity
import com.prirotec.android.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(AppTestRunner::class)
@Config(application = JaneApp::class)
@LazyApplication(LazyLoad.ON)
class DealDetailTest {
    @get:Rule
    val app = AppRule()

    /** The app opened on the deal [dealId], as a link to it does. */
    private fun open(dealId: Long) = Robolectric.buildActivity(MainNavActivity::class.java,
        Intent(app.app, MainNavActivity::class.java).also { with(MainNavActivity.IntentOptions) { it.dealId = dealId } }).setup().get()

    @Test
    fun aDealOpensWithItsTitleAndPrice() {
        val activity = open(1003L)
        val root = activity.window.decorView
        fun text(id: Int) = root.findViewById<TextView?>(id)?.takeIf { it.isShown }?.text?.toString()
        val title = app.waitFor {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            text(R.id.dealTitleTextView)
        }
        assertEquals("Stoneware Mug Set of 4", title)
        // shown with the cents raised ("$1999"); read out as the price
        assertEquals("$19.99", root.findViewById<TextView>(R.id.dealPriceTextView).contentDescription)
        // a live deal: no rebook sheet
        assertNull(root.findViewById<View>(R.id.rebookRequestBtn))
    }

    @Test
    fun anExpiredDealsRebookSheetLeadsToItsProductsLiveDeal() {
        // 1005 has ended; its product's live deal is 1001
        val activity = open(1005L)
        val button = app.waitFor { activity.findViewById<TextView?>(R.id.rebookRequestBtn)?.takeIf { it.isShown && it.text.toString() == "Go to new deal" } }
        assertEquals("This item is expired, but it is back in a new deal.", activity.findViewById<TextView>(R.id.rebookStatusMain).text.toString())
        button.performClick()
        app.waitFor { (activity.supportFragmentManager.findFragmentById(R.id.fragment_pos) as? DealDetailFragment)?.deal?.takeIf { it.dealId == 1001L } }
    }
}
