/*
 * Runs the app's entry screen. It holds the system splash, asks the view model to initialize on
 * every resume, and then either shows the returned server messages as dialogs or moves on to the
 * next screen. The splash stays while no layout is inflated and no fragment exists, and the layout
 * is inflated only when keepSplashScreenVisible is false. Fragment lifecycle callbacks count the
 * attached dialogs and call goToApp once the last one detaches, so navigation waits until every
 * message is dismissed. goToApp picks its target in a fixed order: a url extra, an order and
 * sub-order id pair, a deep link from the view model, then a saved screen or the plain default
 * path.
 */
package com.prirotec.android.core.activities

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.AnimatedVectorDrawable
import android.widget.ImageView
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commitNow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.prirotec.android.R
import com.prirotec.android.core.InternalIntents
import com.prirotec.android.core.data.analytics.events.DeepLinkEvent
import com.prirotec.android.core.data.analytics.events.PushTappedEvent
import com.prirotec.android.core.data.analytics.events.ShortcutLaunchEvent
import com.prirotec.android.core.data.enums.EntryType
import com.prirotec.android.core.data.enums.NavPath
import com.prirotec.android.core.data.tracker.events.enums.DialogType
import com.prirotec.android.core.databinding.ActivityLaunchBinding
import com.prirotec.android.core.datastore.AppDataStore
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.utils.ext.goToAppMarket
import com.prirotec.android.api.data.Resource
import com.prirotec.android.api.services.enums.DtoMessageType
import com.prirotec.android.kotlinx.addRepeatingJob
import com.prirotec.android.kotlinx.getThemeColor
import com.prirotec.android.kotlinx.goToUrl
import com.prirotec.android.ui.dialog.DialogButton
import com.prirotec.android.ui.dialog.JaneDialogBuilder
import com.prirotec.android.ui.dialog.JaneDialogFragment
import com.prirotec.android.ui.ext.goEdgeToEdge
import kotlinx.coroutines.flow.collectLatest
import me.eugeniomarletti.extras.ActivityCompanion
import me.eugeniomarletti.extras.intent.IntentExtra
import me.eugeniomarletti.extras.intent.base.Long
import me.eugeniomarletti.extras.intent.base.Serializable
import me.eugeniomarletti.extras.intent.base.String
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

open class LaunchActivity : AppCompatActivity() {

    /**
     * The companion exposes IntentOptions, so callers can set and read these extras as typed
     * properties on an Intent.
     */
    companion object : ActivityCompanion<IntentOptions>(IntentOptions, LaunchActivity::class)
    object IntentOptions {


        /**
         * When this extra is set, keepSplashScreenVisible is false and the launch layout is shown
         * instead of the system splash.
         */
        var Intent.fromEntry by IntentExtra.Serializable<EntryType>()

        var Intent.message by IntentExtra.String()

        var Intent.url by IntentExtra.String()

        /**
         * goToApp reads subOrderId together with orderId, and the order-detail route is taken only
         * when both are present.
         */
        var Intent.subOrderId by IntentExtra.Long()

        var Intent.orderId by IntentExtra.Long()

    }

    /**
     * Stays null when the layout is skipped, and the splash keep-on-screen condition reads it.
     */
    private var binding: ActivityLaunchBinding? = null
    private val viewModel: LaunchViewModel by viewModel()

    /**
     * Final, so every path that leaves this screen uses the fade transition.
     */
    final override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * On Android 12 or later with no fromEntry extra this is true, so no layout is inflated. On
     * older versions, or with fromEntry set, the animated launch layout is used instead.
     * Subclasses may override it.
     */
    open val keepSplashScreenVisible: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                with(IntentOptions) { intent.fromEntry } == null

    final override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen library requires this call before super.onCreate.
        val splashScreen = installSplashScreen()
        // The system splash stays up until a binding exists or a fragment, such as a message
        // dialog, is added. When keepSplashScreenVisible is true no binding is ever inflated, so
        // without messages the splash covers the whole launch until this activity finishes.
        splashScreen.setKeepOnScreenCondition {
            binding == null && supportFragmentManager.fragments.isEmpty()
        }
        if (!keepSplashScreenVisible) {
            // Removes the splash view at once, with no exit animation, so the inflated layout and
            // its animated logo show right away.
            splashScreen.setOnExitAnimationListener { it.remove() }
        }
        goEdgeToEdge(true, true)
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)

        // Registered before super.onCreate, so fragments re-attached during state restoration are
        // also counted.
        supportFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {

                // Counts fragments attached directly to supportFragmentManager only, because the
                // callbacks are registered with recursive set to false.
                var attached = 0

                override fun onFragmentAttached(
                    fm: FragmentManager, f: Fragment, context: Context
                ) {
                    // Each attached dialog also gets buttonClick, so the update button can open
                    // the app market.
                    attached++
                    (f as? JaneDialogFragment)?.clickListener = buttonClick
                }

                override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
                    // For example, two message dialogs make the count 2. Dismissing one brings it
                    // to 1 and dismissing the other brings it to 0, which triggers goToApp.
                    if (--attached <= 0) goToApp()
                }

            }, false
        )
        super.onCreate(savedInstanceState)
        // Copies the system night setting from the application configuration into this activity,
        // masking uiMode down to its night bits.
        delegate.localNightMode =
            if (applicationContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
                AppCompatDelegate.MODE_NIGHT_YES
            } else {
                AppCompatDelegate.MODE_NIGHT_NO
            }
        if (!keepSplashScreenVisible) {
            // Starts the logo animation only if the drawable is an AnimatedVectorDrawable.
            ActivityLaunchBinding.inflate(layoutInflater).apply {
                binding = this
                (root.findViewById<ImageView>(R.id.launchLogo).drawable as? AnimatedVectorDrawable)?.start()
                setContentView(this.root)
            }
        }

        addRepeatingJob {
            // collectLatest cancels the handling of an earlier result if a newer one arrives
            // before it completes.
            viewModel.initFlow.collectLatest { result ->
                when (result.status) {
                    Resource.Status.DONE -> {
                        onInitComplete()
                        val messages = result.data
                        // Both a null list and an empty list go straight on to the next screen.
                        if (messages.isNullOrEmpty()) {
                            goToApp()
                        } else {
                            // Commits synchronously, and even after state has been saved. The
                            // attach callbacks fire during this commit, which also releases the
                            // splash.
                            supportFragmentManager.commitNow(allowStateLoss = true) {
                                // Messages are added in reverse order, so for the list A, B, C the
                                // fragments are added as C, B, A and the first message is added
                                // last.
                                messages.reversed().forEach { message ->
                                    val (iconRes, colorAttr, dialogType) = when (message.type) {
                                        // Blocking messages use the cancel icon, while any
                                        // unlisted type gets no icon (id 0) and the primary text
                                        // color.
                                        DtoMessageType.Blocking -> Triple(
                                            R.drawable.ic_cancel,
                                            R.attr.colorError,
                                            DialogType.DEFAULT
                                        )
                                        DtoMessageType.Error -> Triple(
                                            R.drawable.ic_warning,
                                            R.attr.colorError,
                                            DialogType.ERROR
                                        )
                                        DtoMessageType.Warning -> Triple(
                                            R.drawable.ic_warning,
                                            R.attr.colorWarning,
                                            DialogType.WARNING
                                        )
                                        else -> Triple(
                                            0,
                                            android.R.attr.textColorPrimary,
                                            DialogType.DEFAULT
                                        )
                                    }
                                    // Each dialog fragment is tagged with the message guid.
                                    add(
                                        JaneDialogBuilder(this@LaunchActivity).apply {
                                            title = message.title
                                            content = message.message
                                            iconId = iconRes
                                            // Resolves the chosen theme attribute to a color,
                                            // falling back to 0 if it is missing.
                                            iconColor = getThemeColor(colorAttr, 0)
                                            // A message that prompts an update gets button id 1,
                                            // which buttonClick handles. Any other message gets a
                                            // plain OK button with id 0.
                                            buttonList.add(if (message.promptUpdate) DialogButton(
                                                1,
                                                true,
                                                getString(R.string.update_app),
                                                null
                                            ) else DialogButton(
                                                0,
                                                false,
                                                getString(R.string.ok),
                                                null
                                            ))
                                            closeAfter = false
                                            // Blocking messages can't be dismissed by cancelling
                                            // the dialog.
                                            isCancelable = message.type != DtoMessageType.Blocking
                                            // The dialog receives the enum ordinal rather than the
                                            // enum value itself.
                                            type = dialogType.ordinal
                                        }.createFragment(), message.guid
                                    )
                                }
                            }
                        }
                    }
                    else -> {
                        // Statuses other than DONE do nothing unless they carry a throwable. With
                        // a throwable, the launch still completes and moves on to the next screen.
                        result?.throwable?.let {
                            Timber.e(it, "Init error ${it.message}")
                            onInitComplete()
                            goToApp()
                        }
                    }
                }
            }
        }

    }

    /**
     * Sends launch analytics. Both the DONE path and the error path call it before navigating.
     */
    fun onInitComplete() {
        tracker.onLaunchCompleted()
        reportPushOpenIfNeeded()
        // Only a VIEW intent with a non-empty data URI counts as a shortcut launch or a deep link.
        if (intent?.action == Intent.ACTION_VIEW && intent?.data?.toString()?.isNotEmpty() == true) {
            // Launches from a shortcut are reported separately from deep links.
            if (intent.getBooleanExtra("fromShortcut", false)) {
                tracker.onEvent(ShortcutLaunchEvent(intent))
            } else {
                // Falls back to the string "unknown" when the system provides no referrer.
                val referrer = ActivityCompat.getReferrer(this)?.toString() ?: "unknown"
                tracker.onEvent(
                    DeepLinkEvent(
                        intent.data?.toString(),
                        referrer,
                        intent.data?.getBooleanQueryParameter("voice", false) ?: false
                    )
                )
            }
        }
    }

    /**
     * Reads the push payload through the view model's SDK and reports it only when it is present
     * and not empty.
     */
    private fun reportPushOpenIfNeeded() {
        viewModel.iterableSdk.getPushPayload().also {
            Timber.e("reportPushOpenIfNeeded ${it}")
            if (it != null && !it.isEmpty) {
                val trackedIntent = PushTappedEvent(
                    ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(
                        Lifecycle.State.STARTED
                    ), it
                )
                // Storing the last reported id means the same push is tracked only once, even
                // across repeated init results.
                if (tracker.lastPushId != trackedIntent.id) {
                    tracker.lastPushId = trackedIntent.id
                    tracker.onEvent(trackedIntent)
                }
            }
        }
    }

    /**
     * Runs init on every resume. The intent data is passed only for VIEW intents; otherwise takeIf
     * yields null.
     */
    final override fun onPostResume() {
        super.onPostResume()
        viewModel.init(intent?.data.takeIf { intent.action == Intent.ACTION_VIEW })
    }


    /**
     * Returns true only for id 1, the update button, after opening the app market. Every other id
     * returns false.
     */
    private val buttonClick: (id: Int) -> Boolean = { dialog ->
        when (dialog) {
            // update-app dialog button
            1 -> {
                this.goToAppMarket()
                true
            }
            else -> false
        }
    }

    /**
     * Can be reached from the init result, from the init error path and from a detached dialog.
     * The guard below keeps a second call from starting another screen once this activity is
     * finishing.
     */
    fun goToApp() {
        if (!isFinishing && !isDestroyed) {
            // A non-blank url extra takes precedence over every other route.
            with(IntentOptions) { intent.url }.takeIf { !it.isNullOrBlank() }?.let {
                startActivity(
                    Intent(this, MainNavActivity::class.java).apply {
                        with(MainNavActivity.IntentOptions) { urlKey = it }
                        // Brings an existing instance of the target forward in the task instead of
                        // stacking a new one.
                        flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    })
                finish()
                return
            }
            val orderId = with(IntentOptions) { intent.orderId }
            val subOrderId = with(IntentOptions) { intent.subOrderId }
            // The order-detail screen opens only when both ids are present.
            if (orderId != null && subOrderId != null) {
                startActivity(
                    Intent(
                        this, MainNavActivity::class.java
                    ).apply {
                        with(MainNavActivity.IntentOptions) {
                            pathKey = NavPath.ORDER_HISTORY_DETAIL
                            this@apply.orderId = orderId
                            this@apply.subOrderId = subOrderId
                        }
                        flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    })
                finish()
                return
            }
            // The view model's deep link is used only when this activity was started with a VIEW
            // action.
            viewModel.deepLinkUri.takeIf {
                intent.action == Intent.ACTION_VIEW && it != null
            }?.let { uri ->
                val nextIntent = Intent().apply {
                    action = Intent.ACTION_VIEW
                    data = uri
                }
                finish()
                // If no internal activity handles the URI, http and https links open as URLs, and
                // any other scheme goes to the main deals path.
                if (!internalIntents.goToActivity(this, nextIntent)) {
                    if (uri.scheme == "http" || uri.scheme == "https")
                        goToUrl(uri.toString())
                    else
                        InternalIntents.goToPath(this, NavPath.MAIN_DEALS)
                }
            } ?: run {
                // Reads the saved screen from the data store. It is used only if it is non-empty
                // and the launch came from the launcher with the MAIN action and LAUNCHER
                // category.
                protoManager.getValue {
                    savedScreen
                }?. run {
                    this.takeIf {
                        it.isNotEmpty() && intent?.action == Intent.ACTION_MAIN && intent?.categories?.contains(
                            Intent.CATEGORY_LAUNCHER
                        ) == true
                    }?.let { value ->
                        Intent(Intent.ACTION_VIEW, value.toUri())
                    }
                }.run {
                    // When no saved screen qualifies, a null intent is passed. If goToActivity
                    // reports false, goToPath is called with only the context.
                    if (!internalIntents.goToActivity(
                            this@LaunchActivity,
                            this?.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        )
                    ) InternalIntents.goToPath(
                        this@LaunchActivity
                    )
                }
                // This route finishes the activity after navigating, while the deep-link route
                // finishes it before.
                finish()
            }
        }
    }


    /**
     * These dependencies are injected lazily, so each one is resolved on its first use.
     */
    private val tracker: AnalyticsClient by inject()
    private val protoManager: AppDataStore by inject()
    private val internalIntents: InternalIntents by inject()

}
