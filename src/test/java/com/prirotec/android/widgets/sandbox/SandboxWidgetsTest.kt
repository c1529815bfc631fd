package com.prirotec.android.widgets.sandbox

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.util.SizeF
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.prirotec.android.AppRule
import com.prirotec.android.AppTestRunner
import com.prirotec.android.JaneApp
import com.prirotec.android.R
import com.prirotec.android.api.services.enums.DealStatus
import com.prirotec.android.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/**
 * On a device that is online, places a deals and a gauge widget as a launcher does, then runs the periodic worker
 * they schedule (WorkManager's network constraint is never met here, so the test driver meets it).
 */
private fun AppRule.placeWidgets(): List<Int> {
    val context = app
    val manager = AppWidgetManager.getInstance(context)
    val connectivity = context.getSystemService(ConnectivityManager::class.java)
    // The active network gets an internet capability, so connectivity checks see the device as
    // online.
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
        .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    // This must precede placing the widgets, because their receivers schedule the worker through
    // WorkManager.
    WorkManagerTestInitHelper.initializeTestWorkManager(context)
    // The widget ids are 1 for deals and 2 for the gauge, in this order, which callers
    // destructure.
    val ids = listOf(SandboxAppWidgetReceiver::class.java, SandboxGaugeWidgetReceiver::class.java).mapIndexed { i, receiver ->
        val options = bundleOf(AppWidgetManager.OPTION_APPWIDGET_SIZES to arrayListOf(SizeF(250f, 250f)))
        val provider = ComponentName(context, receiver)
        shadowOf(manager).addInstalledProvider(AppWidgetProviderInfo().apply { this.provider = provider; minWidth = 250; minHeight = 250 })
        shadowOf(manager).bindAppWidgetId(i + 1, provider)
        manager.updateAppWidgetOptions(i + 1, options)
        // placing one also sends an update broadcast, which Robolectric hands to every provider's filter: the
        // options change, which Glance draws on too, stands for it
        context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setClass(context, receiver))
        context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED).setClass(context, receiver)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, i + 1).putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, options))
        i + 1
    }
    // The receivers enqueue one unique work named "sandboxWorkerTag". singleOrNull keeps waiting
    // while there is none, or more than one.
    val work = waitFor { WorkManager.getInstance(context).getWorkInfosForUniqueWork("sandboxWorkerTag").get().singleOrNull() }
    // both receivers have registered their widget with Glance (in the background), as before a launcher's first fetch
    waitFor { runBlocking { GlanceAppWidgetManager(context).run { getGlanceIds(SandboxDealsWidget::class.java) + getGlanceIds(SandboxGaugeWidget::class.java) } }.takeIf { it.size == 2 } }
    // The network constraint is never met here by itself, so this releases the worker's run.
    WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(work.id)
    return ids
}

/** The widget's views as the launcher shows them (laid out, so its list makes its rows). */
private fun AppRule.views(id: Int): List<View> {
    // Flattens the view tree with each parent before its children.
    fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.all() }?.toList() ?: emptyList())
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // Glance composes on the main looper, with frame delays
    // Null until Glance has drawn. The empty list lets the caller's wait retry.
    val root = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id) ?: return emptyList()
    // A list makes its rows only when laid out, so the root is measured and laid out at exactly
    // 700 by 700 px.
    root.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 700, 700)
    return root.all()
}

private fun AppRule.texts(id: Int) = views(id).filterIsInstance<TextView>().map { it.text.toString() }

/** The sandbox widgets as a launcher places them (SDK 35): the worker they schedule fetches the dashboard and they draw it. */
@RunWith(AppTestRunner::class)
@Config(application = JaneApp::class)
@LazyApplication(LazyLoad.ON)
class SandboxWidgetsTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun aStaffUsersWidgetsDrawTheFetchedDealsAndGauge() {
        app.signIn("ann@staff.example")
        val (deals, gauge) = app.placeWidgets()
        // The widget must list the title of the first deal that is LIVE by the store's clock.
        val top = app.store.deals.values.first { it.status(app.store.now()) == DealStatus.LIVE }.dto.title
        app.waitFor { app.texts(deals).takeIf { top in it } }
        // the gauge is drawn into a bitmap once there is data; loading shows a spinner, a failure a message
        app.waitFor { app.views(gauge).takeIf { v -> v.none { it is ProgressBar || it is TextView } && v.any { (it as? ImageView)?.drawable is BitmapDrawable } } }
    }
}

/** In its own class and JVM: the widgets' store is process-wide and would still hold an earlier test's dashboard. */
@RunWith(AppTestRunner::class)
@Config(application = JaneApp::class)
@LazyApplication(LazyLoad.ON)
class SandboxWidgetsGuestTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun aGuestIsRefusedAndTheWidgetsShowTheError() {
        // The message is read from resources, so the check follows the app's text.
        val error = app.app.getString(R.string.failed_to_load)
        // Each of the two widgets must show the load failure.
        for (id in app.placeWidgets()) app.waitFor { app.texts(id).takeIf { error in it } }
    }
}
