/*
 * Hosts the main screen with its bottom navigation bar and sends launch intents to the right
 * destination. onCreate registers fragment lifecycle callbacks before super.onCreate. It then
 * inflates the binding, sets up insets and bar behaviours, and attaches navigationHandler, the
 * cart observer and the payment flow to the lifecycle. Only on a fresh start does it call
 * launchFromIntentIfNeeded. That method reads the typed extras in IntentOptions, checks category,
 * dealId, sellerPath and urlKey in that order and returns on the first match, and only then
 * switches on pathKey. onNewIntent runs the routing again, and onDestroy detaches the keyboard
 * listener and clears the bottom menu.
 */
package com.prirotec.android.core.activities

import com.prirotec.android.core.cart.CartViewModel
import com.prirotec.android.core.deals.favorite.DealsCommonViewModel
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import androidx.core.widget.TextViewCompat
import com.prirotec.android.R
import com.prirotec.android.api.datastore.SessionData
import com.prirotec.android.api.services.enums.ReviewFilterType
import com.prirotec.android.api.services.enums.SortOption
import com.prirotec.android.core.cart.AppPaymentFlow
import com.prirotec.android.core.data.analytics.events.LogEvent
import com.prirotec.android.core.data.enums.NavPath
import com.prirotec.android.core.databinding.ActivityMainBinding
import com.prirotec.android.core.deals.homescreen.DealsExtra
import com.prirotec.android.core.deals.search.SearchExtra
import com.prirotec.android.core.fragments.JaneBaseFragment
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.menu.ReviewsExtra
import com.prirotec.android.core.menu.SellerProfileTab
import com.prirotec.android.core.modules.crash.CrashReporter
import com.prirotec.android.core.modules.startup.UserCartObserver
import com.prirotec.android.core.utils.helpers.BottomNavAnimHelper
import com.prirotec.android.core.utils.ui.FixSharedElementCallback
import com.prirotec.android.kotlinx.KeyboardListener
import com.prirotec.android.kotlinx.addRepeatingJob
import com.prirotec.android.kotlinx.getThemeColor
import com.prirotec.android.kotlinx.goToUrl
import com.prirotec.android.ui.ext.goEdgeToEdge
import com.prirotec.android.ui.ext.usePartialFullScreen
import com.prirotec.android.ui.menu.BottomBehaviour
import com.prirotec.android.ui.menu.BottomMenu
import com.prirotec.android.ui.menu.SnackBarAnchorBehaviour
import dev.chrisbanes.insetter.applyInsetter
import me.eugeniomarletti.extras.ActivityCompanion
import me.eugeniomarletti.extras.intent.IntentExtra
import me.eugeniomarletti.extras.intent.base.String
import me.eugeniomarletti.extras.intent.base.Serializable
import me.eugeniomarletti.extras.intent.base.Parcelable
import me.eugeniomarletti.extras.intent.base.Long
import me.eugeniomarletti.extras.intent.base.Boolean
import org.koin.android.ext.android.inject
import org.koin.androidx.scope.activityScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope
import org.koin.android.scope.AndroidScopeComponent

class MainNavActivity : JaneBaseActivity(), AndroidScopeComponent {

    /**
     * The companion ties IntentOptions to this activity, so the intent.options { it.x } calls
     * below read the extras declared there.
     */
    companion object : ActivityCompanion<IntentOptions>(IntentOptions, MainNavActivity::class)

    /**
     * Each property is an Intent extension backed by an extra, so senders set these same
     * properties when building the intent.
     */
    object IntentOptions {
        var Intent.dealId by IntentExtra.Long()
        var Intent.sellerPath by IntentExtra.String()
        var Intent.category by IntentExtra.String()
        var Intent.parentFeed by IntentExtra.String()
        /**
         * An intent without this extra reads as false rather than null.
         */
        var Intent.freeShipping by IntentExtra.Boolean(defaultValue = false)
        var Intent.sortOption by IntentExtra.Serializable<SortOption>()
        var Intent.urlKey by IntentExtra.String()
        var Intent.pathKey by IntentExtra.Serializable<NavPath>()
        /**
         * This extra is stored under the fixed key "KEY_PASSED_DATA" and carries the deep-link Uri
         * that the seller, search, reviews, action and pages branches parse.
         */
        var Intent.keyPassedData by IntentExtra.Parcelable<Uri>(name = "KEY_PASSED_DATA")

        var Intent.subOrderId by IntentExtra.Long()
        var Intent.orderId by IntentExtra.Long()
    }

    /**
     * Assigned in onCreate, and keyboardListener reads it, so touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMainBinding
    /**
     * Created in onCreate, after navigationHandler.onCreate has run.
     */
    lateinit var bottomAnimHelper: BottomNavAnimHelper

    val navigationHandler: NavigationHandler by inject()
    val bottomMenu: BottomMenu by inject()
    private val navViewModel: MainNavViewModel by viewModel()
    val cartViewModel: CartViewModel by viewModel()
    val dealsViewModel: DealsCommonViewModel by viewModel()
    private val userCartObserver: UserCartObserver by inject()
    private val appPaymentFlow: AppPaymentFlow by inject()
    private val crashlytics: CrashReporter by inject()

    /**
     * The activity-scoped Koin scope that AndroidScopeComponent requires.
     */
    override val scope: Scope by activityScope()

    /**
     * When the keyboard appears, the bar is hidden at once. Showing it again is posted to the view
     * queue so it runs after the current layout pass. The listener only receives events once
     * onCreate has attached it to rootContainer.
     */
    private val keyboardListener = KeyboardListener { isVisible ->
        if (isVisible) binding.bottomNavigation.visibility = View.GONE else binding.bottomNavigation.post(MainNavActivityKeyboardListenerRunnable(this))
    }

    /**
     * Registered with recursive = true in onCreate, so it also sees child fragments.
     */
    private val analyticsListener = AnalyticsFragmentCallback(this)

    val intentFreeShipping: Boolean
        get() = intent.options { it.freeShipping }

    val intentSortOption: SortOption?
        get() = intent.options { it.sortOption }

    /**
     * The first matching extra wins, and later extras are ignored. For example, an intent carrying
     * category "app-exclusive" and dealId 5 opens only the explore menu.
     */
    fun launchFromIntentIfNeeded() {
        val category = intent.options { it.category }
        category?.takeIf { it.isNotBlank() }?.let {
            // The category "app-exclusive" selects the explore menu, and any other non-blank
            // category selects the deals tab.
            navigationHandler.commit(
                when (it) {
                    "app-exclusive" -> navigationHandler.getExploreMenuId()
                    else -> R.id.menu_deals
                },
                MainNavActivityLaunchFromIntentIfNeeded3Feed(it, this),
                false
            )

            return
        }
        // A dealId of 0 is treated as no deal, so the check falls through to sellerPath.
        intent.options { it.dealId }.takeIf { id -> id != 0L }?.let {
            navigationHandler.commit(
                R.id.menu_deals,
                OpenDealFromIntent(it),
                false
            )

            return
        }

        // The tab index comes from the second path segment of keyPassedData. A segment "1" opens
        // SellerProfileTab.values()[1]. A missing or non-numeric segment becomes 0 and opens the
        // first tab, and an index beyond the enum falls back to DEALS.
        intent.options { it.sellerPath }?.takeIf(String::isNotEmpty)?.let { path ->
            val tabRef = intent.options { it.keyPassedData }?.pathSegments?.getOrNull(1)?.toIntOrNull() ?: 0

            val tab = SellerProfileTab.values()
                .let { tabs -> tabs.getOrNull(tabRef) }
                ?: SellerProfileTab.DEALS

            navigationHandler.commit(R.id.menu_deals, MainNavActivityLaunchFromIntentIfNeeded9Seller(path, tab), false)

            return
        }

        // A non-empty URL is opened through goToUrl, and routing stops there.
        intent.options { it.urlKey }
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                goToUrl(it)
                return
            }

        // A null or unlisted pathKey reaches the empty else branch and nothing is opened.
        when (intent.options { it.pathKey }) {
            NavPath.MAIN_DEALS -> navigationHandler.goToDeals(DealsExtra.Home, intentFreeShipping, intentSortOption)
            NavPath.SEARCH -> intent.options { it.keyPassedData }?.apply {
                val freeShipping = intentFreeShipping
                val sortOption = intentSortOption

                // For the "janeapp" scheme, the search text is the first path segment. Otherwise a
                // non-blank q query parameter wins, then the second segment. For example,
                // "?q=boots" gives "boots", while a path /search/boots with no q also gives
                // "boots". The result may be null.
                val searchString = when (scheme) {
                    "janeapp" -> pathSegments.getOrNull(0)
                    else -> getQueryParameter("q")?.takeIf(String::isNotBlank) ?: pathSegments.getOrNull(1)
                }

                val extra = SearchExtra(searchString)
                navigationHandler.goToSearch(extra, freeShipping, sortOption)
            }
            NavPath.SNEAK_PEEK -> navigationHandler.goToSneakPeeks()
            // The Uri must have exactly four segments: product id, seller id, item id, filter
            // name. Segments ["10","20","30","NEW"] give ReviewsExtra("30", 20, 10, filter). Any
            // non-numeric id drops the navigation silently, and an unknown or differently cased
            // filter name becomes ANY, because valueOf is exact.
            NavPath.DEAL_REVIEWS -> intent.options { it.keyPassedData }?.pathSegments
                ?.takeIf { it.size == 4 }
                ?.let { segments ->
                    val filter = kotlin.runCatching { ReviewFilterType.valueOf(segments[3]) }
                        .getOrDefault(ReviewFilterType.ANY)
                    val productId = segments[0].toLongOrNull()
                    val sellerId = segments[1].toLongOrNull()
                    val itemId = segments[2].toLongOrNull()

                    if (productId != null && sellerId != null && itemId != null) {
                        // itemId is parsed only to validate it, then passed on as a string.
                        ReviewsExtra(itemId.toString(), sellerId, productId, filter)
                    } else null
                }
                ?.let {
                    navigationHandler.commit(
                        R.id.menu_deals,
                        MainNavActivityLaunchFromIntentIfNeeded15Reviews(it),
                        true
                    )
                }
            NavPath.COLLECTIONS -> navigationHandler.commit(navigationHandler.getExploreMenuId(), OpenCollections, false)
            NavPath.CART -> navigationHandler.goToShoppingBag()
            NavPath.FAVORITES -> navigationHandler.goToFavorites()
            // Settings destinations commit on R.id.menu_settings. Most deals and explore
            // destinations pass false as the last argument, and these pass true.
            NavPath.USER_REVIEWS -> navigationHandler.commit(R.id.menu_settings, { it.goToUserReviews() }, true)
            NavPath.ORDER_HISTORY -> navigationHandler.commit(R.id.menu_settings, OpenOrderHistory, true)
            // Both ids must be present, or the branch does nothing.
            NavPath.ORDER_HISTORY_DETAIL -> {
                val orderId = intent.options { it.orderId }
                val subOrderId = intent.options { it.subOrderId }

                if (orderId != null && subOrderId != null) {
                    navigationHandler.commit(
                        R.id.menu_settings,
                        MainNavActivityLaunchFromIntentIfNeeded29Order(orderId, subOrderId),
                        true
                    )
                }
            }

            NavPath.JANE_CREDIT -> navigationHandler.commit(R.id.menu_settings, OpenJaneCredit, true)
            NavPath.GIFT_CARDS -> navigationHandler.commit(R.id.menu_settings, OpenGiftCard, true)
            NavPath.ACCOUNT_SETTINGS -> navigationHandler.commit(R.id.menu_settings, OpenAccountSettings, true)
            NavPath.CHANGE_PASSWORD -> navigationHandler.commit(R.id.menu_settings, OpenChangePassword, true)
            NavPath.NOTIFICATIONS -> navigationHandler.commit(R.id.menu_settings, OpenNotifications, true)
            NavPath.EDIT_PROFILE -> navigationHandler.commit(R.id.menu_settings, OpenEditProfile, true)
            NavPath.BILLING_INFO -> navigationHandler.commit(R.id.menu_settings, OpenPayments, true)
            NavPath.SHIPPING_INFO -> navigationHandler.commit(R.id.menu_settings, OpenAddresses, true)
            NavPath.JANE_REWARDS -> navigationHandler.commit(R.id.menu_settings, OpenRewards, true)
            // The enum's own path value is passed to goToPage, not the incoming Uri.
            NavPath.HOLIDAY_GIFTS -> navigationHandler.goToPage(NavPath.HOLIDAY_GIFTS.path)
            // A missing or empty action query parameter opens nothing. When it is present,
            // keyPassedData is non-null and is handed on along with it.
            NavPath.ACTION -> {
                val keyPassedData = intent.options { it.keyPassedData }
                val action = keyPassedData?.getQueryParameter("action")

                if (!action.isNullOrEmpty()) {
                    navigationHandler.commit(
                        R.id.menu_deals, MainNavActivityLaunchFromIntentIfNeeded34Action(
                            keyPassedData, action
                        ),
                        false
                    )
                }
            }

            // The whole Uri string is passed as the page.
            NavPath.PAGES -> intent.options { it.keyPassedData }?.toString()?.let { page ->
                navigationHandler.goToPage(page)
            }

            else -> {
            }
        }
    }

    /**
     * Passes the re-enter result to the fragment in fragment_pos, only if that fragment is a
     * JaneBaseFragment.
     */
    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        super.onActivityReenter(resultCode, data)

        val currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_pos)
        if (currentFragment is JaneBaseFragment) currentFragment.onActivityReenter(resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both callbacks are registered before super.onCreate, so they also see fragments the
        // FragmentManager restores during it. This one is non-recursive and sees only top-level
        // fragments.
        supportFragmentManager.registerFragmentLifecycleCallbacks(
            MainNavigationListener(this),
            false
        )
        supportFragmentManager.registerFragmentLifecycleCallbacks(analyticsListener, true)

        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.rootView)

        // analyticsListener.activity is this activity, so the launch is reported only after
        // setContentView.
        analyticsListener.activity.tracker.onLaunchCompleted()

        analyticsListener.screenTrackingSdk.maskOrUnMaskView(
            analyticsListener.activity.binding.rootView, false
        )

        goEdgeToEdge(true, false)

        setExitSharedElementCallback(FixSharedElementCallback())
        setEnterSharedElementCallback(FixSharedElementCallback())

        (binding.bottomNavigation.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior = BottomBehaviour<View>()
        // Pads the bar by the IME inset so it sits above the keyboard.
        binding.bottomNavigation.applyInsetter {
            type(ime = true) {
                padding()
            }
        }

        // The view is kept on the listener so onDestroy can remove the same global layout
        // listener.
        keyboardListener.view = binding.rootContainer.also { it.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener) }

        // The label appears only when a dev environment is selected. Release and debug show fixed
        // host names, and any other value shows the API base URL.
        if (navViewModel.devModeUtils.devModeEnvironment != SessionData.DevEnvironment.DEV_OFF) {
            val dev = AppCompatTextView(this)
            TextViewCompat.setTextAppearance(dev, R.style.Caption)
            dev.setTextColor(dev.context.getThemeColor(R.attr.colorRedText, 0))

            val urlText = when (navViewModel.devModeUtils.devModeEnvironment) {
                SessionData.DevEnvironment.DEV_RELEASE -> "shop.example"
                SessionData.DevEnvironment.DEV_DEBUG -> "shop-test.example"
                else -> navViewModel.devModeUtils.apiUtils.baseUrl
            }

            dev.text = urlText
            dev.gravity = Gravity.CENTER_HORIZONTAL
            dev.setBackgroundColor(dev.context.getThemeColor(R.attr.colorMainBar, 0))

            // Views added to an overlay get no layout pass from the parent, so the label is
            // measured and laid out by hand.
            dev.measure(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            val bottomNavHeight =
                resources.getDimensionPixelSize(R.dimen.design_bottom_navigation_height)
            val width: Int = resources.displayMetrics.widthPixels
            val right: Int = width
            // This centres the label and places it at the bottom of the bar. With width 1080 and
            // label width 300, padding is 390, giving 390 to 690. With bar height 168 and label
            // height 40, it spans 128 to 168.
            val padding = ((right - dev.measuredWidth) / 2.0f).toInt()
            val top: Int = bottomNavHeight - dev.measuredHeight
            val bottom: Int = bottomNavHeight
            val left = padding

            dev.layout(left, top, width - padding, bottom)

            binding.bottomNavigation.overlay.add(dev)
        }

        setTitle(R.string.jane)

        // The menu is set up before the reselect and select listeners are attached.
        bottomMenu.setupBottomBarMenu(this, binding.bottomNavigation)
        binding.bottomNavigation.setOnItemReselectedListener(MainNavItemReselectedListener(this))
        bottomMenu.onTabSelected = MainNavItemSelectedListener(this)

        // The handler observes the lifecycle and gets this activity before anything navigates.
        // launchFromIntentIfNeeded further down relies on it.
        lifecycle.addObserver(navigationHandler)
        navigationHandler.onCreate(this)

        bottomAnimHelper = BottomNavAnimHelper(this)
        lifecycle.addObserver(userCartObserver)
        lifecycle.addObserver(appPaymentFlow)

        // A repeating job keeps the cart badge in step with the cart.
        addRepeatingJob { syncCartBadge() }
        // Fragments must post results under "favoriteFlowRequestKey" to reach this listener, and
        // delivery follows this activity's lifecycle.
        supportFragmentManager.setFragmentResultListener(
            "favoriteFlowRequestKey",
            this,
            MainNavFavoriteResultListener(this)
        )
        addRepeatingJob { FavoriteEventsCollector(this@MainNavActivity).collect() }

        binding.bottomSnackViewAnchor.updateLayoutParams<CoordinatorLayout.LayoutParams> {
            behavior = SnackBarAnchorBehaviour()
        }
        (binding.bottomInsetView.takeIf { usePartialFullScreen })?.apply {
            // Only with partial full screen is the inset view kept invisible and given an insets
            // listener.
            visibility = View.INVISIBLE
            ViewCompat.setOnApplyWindowInsetsListener(this, MainNavActivityWindowInsetsListener())
        }
        // Handle the launch intent only on a fresh start, not when restored or reopened from recents
        intent.run {
            if (savedInstanceState == null && (flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
                launchFromIntentIfNeeded()
            }
        }

        // Runs after the whole UI is built, so anything it shows has a content view to attach to.
        crashlytics.previousCrashCheck(this)
        analyticsListener.setupDialogPrompt()
    }

    /**
     * Removing the listener and clearing its view stops later layout events and drops the
     * listener's reference to the view tree.
     */
    override fun onDestroy() {
        super.onDestroy()
        bottomMenu.clearAll()
        keyboardListener.view?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardListener)
        keyboardListener.view = null
    }

    /**
     * Logs the current fragment's info, and only if it is a JaneBaseFragment.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        val frag = supportFragmentManager.findFragmentById(R.id.fragment_pos)
        if (frag is JaneBaseFragment) {
            tracker.onEvent(LogEvent("${frag.getFragmentInfo()} onLowMemory"))
        }
    }

    /**
     * Routing runs again on every new intent, and launchFromIntentIfNeeded reads the activity's
     * intent property.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        launchFromIntentIfNeeded()
    }
}
