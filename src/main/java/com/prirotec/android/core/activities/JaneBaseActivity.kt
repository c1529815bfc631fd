package com.prirotec.android.core.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import org.koin.core.parameter.parametersOf
import com.prirotec.android.core.data.analytics.events.LogEvent
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.utils.helpers.ErrorHandler
import com.prirotec.android.ui.views.FullscreenLoadingView
import org.koin.android.ext.android.inject

abstract class JaneBaseActivity : AppCompatActivity() {

    lateinit var fullscreenLoadingView: FullscreenLoadingView

    internal val errorHandler: ErrorHandler by inject { parametersOf(this) }
    val tracker: AnalyticsClient by inject()

    /** Whether fullscreen loading is showing or about to be shown. */
    @JvmField
    var isFullscreenLoading = false

    /** Handler on the main looper, used to post the loading view. */
    val handler: Handler = Handler(Looper.getMainLooper())

    private val loadingViewRunnable = Runnable {
        fullscreenLoadingView.visibility = View.VISIBLE
        // The runnable can run again after a hide, which only sets GONE, so the view is added to
        // the content root once and reused.
        if (fullscreenLoadingView.parent == null) {
            (findViewById<ViewGroup>(android.R.id.content)).addView(fullscreenLoadingView)
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fullscreenLoadingView = FullscreenLoadingView(this)
        fullscreenLoadingView.visibility = View.GONE
        // Restores the loading flag saved in onSaveInstanceState, so a rotation mid-load shows the
        // overlay again.
        setFullscreenLoading(savedInstanceState?.getBoolean("fullScreenLoadingFlag", false) ?: false)
        tracker.onEvent(LogEvent("Activity: ${javaClass.simpleName}"))
    }

    override fun onLowMemory() {
        super.onLowMemory()
        tracker.onEvent(LogEvent("Activity ${javaClass.simpleName} onLowMemory"))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see the newest one, not the launch
        // intent.
        this.intent = intent
    }

    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button goes through the back dispatcher, so an enabled backListener
        // blocks it too.
        return if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    final override fun onPause() {
        super.onPause()
        backListener.remove()
    }

    final override fun onResume() {
        super.onResume()
        // Registered on every resume and removed on every pause, so the callback is attached only
        // while the activity is in the foreground.
        onBackPressedDispatcher.addCallback(backListener)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only carried across a configuration change; a fresh start after process death begins
        // with loading off.
        outState.putBoolean("fullScreenLoadingFlag", isChangingConfigurations && isFullscreenLoading)
    }

    final override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        tracker.onEvent(LogEvent("Activity ${javaClass.simpleName} onTrimMemory $level"))
    }

    /**
     * Starts disabled and swallows back presses while enabled; setFullscreenLoading turns it on
     * only during loading.
     */
    val backListener = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {}
    }

    /**
     * Set whether the host activity should show a fullscreen loading view or not.
     * The view is shown asynchronously on the main looper.
     */
    fun setFullscreenLoading(loading: Boolean) {
        // Do nothing if the loading state is already the one we want to set.
        if (loading == isFullscreenLoading) return
        // To not allow state tears, store true if the view is visible or about to be.
        isFullscreenLoading = loading
        // Intercept navigation while we're loading.
        backListener.isEnabled = loading
        if (loading) {
            // Post the view so it is only added on the next pass of the main looper.
            handler.post(loadingViewRunnable)
        } else {
            // Stop the view from showing if it hasn't yet popped up.
            handler.removeCallbacks(loadingViewRunnable)
            // Hides without removing the view from its parent, so the next show only flips
            // visibility.
            fullscreenLoadingView.visibility = View.GONE
        }
    }

}
