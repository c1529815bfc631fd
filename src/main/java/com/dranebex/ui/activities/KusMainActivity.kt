/*
 * Hosts the chat and knowledge base screens. Each setup pass starts a lifecycle coroutine that
 * fetches chat availability and then chat settings, and routes the result to initializeChat or
 * straight to an error or disabled screen. initializeChat combines the settings' widget type with
 * intent extras to pick a KusDestination, which openNavigation shows either in the bottom
 * navigation bar with KB and chat tabs or in one NavHostFragment. A destination listener then
 * shows or hides the bar as the user moves between screens. New intents merge their extras into
 * the current intent and run setup again, and state restoration runs it again too.
 */
package com.dranebex.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.dranebex.core.DranebexCore
import com.dranebex.core.exception.KusMissingPropertyException
import com.dranebex.core.models.KusChatAvailability
import com.dranebex.core.models.KusChatSetting
import com.dranebex.core.models.KusPreferredView
import com.dranebex.core.models.KusResult
import com.dranebex.core.providers.KusChatProvider
import com.dranebex.core.utils.log.KusLog
import com.dranebex.ui.R
import com.dranebex.ui.databinding.KusActivityMainBinding
import com.dranebex.ui.model.KusDestination
import com.dranebex.ui.utils.extensions.remove
import com.dranebex.ui.utils.extensions.setupWithNavController
import com.dranebex.ui.utils.extensions.show
import com.dranebex.ui.utils.helpers.KusLocalization
import kotlinx.coroutines.launch

internal class KusMainActivity : AppCompatActivity() {
    private lateinit var binding: KusActivityMainBinding
    private lateinit var chatProvider: KusChatProvider
    private var currentNavController: LiveData<NavController>? = null

    private lateinit var finalHost: NavHostFragment

    /**
     * Only these four destinations keep the bottom bar visible, and every other destination hides
     * it, so detail screens reached from a tab get the full height.
     */
    private val navControllerDestListener = NavController.OnDestinationChangedListener { _, destination, _ ->
        when (destination.id) {
            R.id.kus_conversation_dest,
            R.id.kus_kb_root_category_dest,
            R.id.kus_kb_sub_category_dest,
            R.id.kus_kb_article_dest,
            -> showBottomNav()

            else -> hideBottomNav()
        }
    }

    // region methods
    /**
     * Hide bottom nav bar
     */
    private fun hideBottomNav() {
        binding.kusBottomNavigationView.remove()
    }

    /**
     * Initialize chat widget
     *
     * @param chatAvailability
     * @param chatSettings
     */
    private fun initializeChat(
        chatAvailability: KusChatAvailability?,
        chatSettings: KusChatSetting?,
    ) {
        // A null availability, a KUS_DISABLED availability or null settings all lead to the
        // DISABLED destination.
        if (chatAvailability != null &&
            chatAvailability != KusChatAvailability.KUS_DISABLED &&
            chatSettings != null
        ) {
            val intentExtras = intent.extras

            // An intent extra overrides the settings' widget type unless it is absent or DEFAULT.
            // For example, with settings set to CHAT_ONLY and widget_type "KB_ONLY" in the intent,
            // KB_ONLY is used, and with no extra the settings value stays.
            var widgetType = chatSettings.widgetType.name
            val preferredView = intentExtras?.getString("widget_type")
                ?: KusPreferredView.DEFAULT.name

            if (preferredView != KusPreferredView.DEFAULT.name)
                widgetType = preferredView

            val destinConversation = intentExtras?.getString("openConversationWithId")
            val destinArticle = intentExtras?.getString("openArticleWithId")
            val destinCategory = intentExtras?.getString("openCategoryWithId")

            // A widget type that matches none of the four names opens nothing.
            if (widgetType == KusPreferredView.KNOWLEDGE_BASE_HOME.name) {
                // A conversation id in the extras switches the knowledge base home to the chat
                // tab, and the bar stays visible in both cases.
                if (destinConversation.isNullOrBlank()) {
                    openNavigation(KusDestination.KB, intentExtras, shouldShowBottomNav = true)
                } else {
                    openNavigation(KusDestination.CHAT, intentExtras, shouldShowBottomNav = true)
                }
            } else if (widgetType == KusPreferredView.CHAT_HISTORY.name) {
                openNavigation(KusDestination.CHAT, intentExtras, shouldShowBottomNav = true)
            } else if (widgetType == KusPreferredView.CHAT_ONLY.name) {
                openNavigation(KusDestination.CHAT, intentExtras, shouldShowBottomNav = false)
            } else if (widgetType == KusPreferredView.KB_ONLY.name) {
                // Precedence in KB_ONLY mode is conversation id, then article id, then category
                // id, then the KB root. For example, a blank conversation id with article "42" and
                // category "7" opens KB_ARTICLE.
                when {
                    destinConversation.isNullOrBlank() -> when {
                        destinArticle.isNullOrBlank().not() -> openNavigation(
                            KusDestination.KB_ARTICLE,
                            intentExtras,
                            false,
                        )

                        destinCategory.isNullOrBlank()
                            .not() -> openNavigation(KusDestination.KB_CATEGORY, intentExtras, false)

                        else -> openNavigation(KusDestination.KB, intentExtras, false)
                    }

                    else -> {
                        openNavigation(KusDestination.CHAT, intentExtras, false)
                    }
                }
            }
        } else {
            openNavigation(KusDestination.DISABLED)
        }
    }

    /**
     * Open the given destination, either with the bottom nav bar or in a single nav host
     */
    private fun openNavigation(
        destination: KusDestination,
        bundle: Bundle? = null,
        shouldShowBottomNav: Boolean = true,
    ) {
        try {
            // DISABLED and ERROR always take the single-host branch, whatever shouldShowBottomNav
            // says.
            if ((destination == KusDestination.DISABLED || destination == KusDestination.ERROR).not()
                && shouldShowBottomNav
            ) {
                setupBottomNavigationBar(destination, bundle)
            } else {
                hideBottomNav()
                // The destination's navigation graph is used with the bundle as start destination
                // arguments, so the opened screen receives the intent extras.
                finalHost = NavHostFragment.create(destination.navigationId, bundle)
                val fragmentManager = supportFragmentManager

                fragmentManager.beginTransaction().apply {
                    replace(R.id.nav_host_fragment_container, finalHost)
                    setPrimaryNavigationFragment(finalHost)
                    // Allowing state loss lets the replace go through even when the coroutine
                    // finishes after the activity state has been saved.
                    commitAllowingStateLoss()
                }
            }
        } catch (error: Exception) {
            // A failed navigation is only logged, so the container keeps whatever it showed
            // before.
            KusLog.kusLogInfo(
                "${destination.name}Exception while navigating to ",
                error,
            )
        }
    }

    /**
     * Setup bottom navigation bar  for KB and Chat
     *
     * @param startFragDestination
     */
    private fun setupBottomNavigationBar(
        startFragDestination: KusDestination,
        bundle: Bundle? = null,
    ) {
        // The container's layout params are replaced with full width and wrap-content height
        // before the tabs are attached.
        binding.navHostFragmentContainer.layoutParams =
            CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )

        // Both the KB and chat graphs receive the same bundle of extras.
        val graphIdToTagMap = mapOf(
            KusDestination.KB.navigationId to bundle,
            KusDestination.CHAT.navigationId to bundle,
        )

        binding.kusBottomNavigationView
            .setupWithNavController(
                navGraphIdToBundle = graphIdToTagMap,
                fragmentManager = supportFragmentManager,
                containerId = R.id.nav_host_fragment_container,
                intent = intent,
            )
            .observe(this) { controller ->
                controller.removeOnDestinationChangedListener(
                    navControllerDestListener,
                )
                // The listener is removed before it is added, so each controller emission leaves
                // exactly one registration instead of one more each time.
                controller.addOnDestinationChangedListener(navControllerDestListener)
            }

        // Selecting the item makes the requested destination the starting tab.
        binding.kusBottomNavigationView.selectedItemId = startFragDestination.bottomViewId

        // Setup unread count
        val unreadBadge =
            binding.kusBottomNavigationView.getOrCreateBadge(KusDestination.CHAT.bottomViewId)

        // The badge on the chat tab appears only for a count above zero, and a zero count hides
        // it.
        DranebexCore.instance.kusChatProvider().observeUnreadCount()
            .observe(this) { unreadCount ->
                unreadBadge.isVisible = unreadCount > 0
            }
    }

    /**
     * Load chat availability and settings, then open the matching destination
     */
    private fun setupNavigation() {
        // The two calls run in sequence inside a coroutine tied to the activity lifecycle, so the
        // work is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            val chatAvailability = chatProvider.isChatAvailable().getDataOrNull()
            val kusResponse = chatProvider.getChatSettings()

            when (kusResponse) {
                is KusResult.Success -> initializeChat(chatAvailability, kusResponse.data)
                is KusResult.Error -> {
                    // A missing-property error passes the property name under MISSING_PROPERTY to
                    // the ERROR screen, and any other error shows DISABLED.
                    if (kusResponse.exception is KusMissingPropertyException) {
                        val exception = kusResponse.exception as KusMissingPropertyException
                        val bundle = Bundle()
                        bundle.putString("MISSING_PROPERTY", exception.propertyName)

                        openNavigation(KusDestination.ERROR, bundle)
                    } else {
                        openNavigation(KusDestination.DISABLED)
                    }
                }
                // A Loading result opens no destination.
                KusResult.Loading -> Unit
            }
        }
    }

    /**
     * Show bottom nav bar
     */
    private fun showBottomNav() {
        binding.kusBottomNavigationView.show()
    }
    // endregion methods

    // region override methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before the layout is inflated, so any configuration change it makes can apply to
        // the inflated views.
        KusLocalization.updateConfig(this)

        binding = KusActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        chatProvider = DranebexCore.instance.kusChatProvider()

        // Only a fresh start sets up navigation here, because on recreation onRestoreInstanceState
        // does it. Each creation therefore runs setup once.
        if (savedInstanceState == null)
            setupNavigation()

        lifecycle.addObserver(KusActivityDetector(chatProvider))
        window.setBackgroundDrawable(null)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Navigates up on the held controller, returning false when none is held.
        return currentNavController?.value?.navigateUp() ?: false
    }

    /**
     * Copies the extras of the incoming intent into the current intent and sets up navigation again
     *
     * @param newIntent the new intent that was started for the activity
     */
    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)

        val newIntentExtras = newIntent?.extras

        if (newIntentExtras != null)
            // putExtras merges the keys, so new values overwrite old ones and keys absent from the
            // new intent keep their earlier values.
            intent.putExtras(newIntentExtras)

        // Setup runs again with the merged extras, so a new intent can change the shown
        // destination.
        setupNavigation()
    }

    /**
     * Sets up navigation again after the state is restored
     *
     * @param savedInstanceState
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Rebuilds navigation after restoration, because onCreate skips setup when a saved state
        // exists.
        setupNavigation()
    }
    // endregion override methods
}
