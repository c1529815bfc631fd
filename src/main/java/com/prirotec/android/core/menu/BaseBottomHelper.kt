/*
 * Maps bottom-menu item ids to the fragments shown in one container and runs the fragment
 * transactions that put them there. createFragment builds the deals list directly from the
 * activity's intent extras. For any other item, it has the fragment factory create the class that
 * getTopClass returns, by name. displayFragment then adds or replaces that fragment in the same
 * container, with an optional shared element and back stack entry. Illegal-state exceptions are
 * reported to analytics.
 */
package com.prirotec.android.core.menu

import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.prirotec.android.R
import com.prirotec.android.core.account.profile.ProfileFragment
import com.prirotec.android.core.activities.MainNavActivity
import com.prirotec.android.core.cart.CartFragment
import com.prirotec.android.core.data.analytics.events.ExceptionEvent
import com.prirotec.android.core.deals.explore.ExploreFragment
import com.prirotec.android.core.deals.homescreen.DealListFragment
import com.prirotec.android.core.deals.homescreen.DealsExtra
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.ui.menu.BottomMenuHelper

open class BaseBottomHelper(private val analyticsClient: AnalyticsClient) : BottomMenuHelper {
    private val containerId = R.id.fragment_pos
    override val mainMenuId = R.id.menu_deals

    override fun getContainerId(): Int {
        return containerId
    }

    /**
     * Any id not listed, including an unknown one, falls back to the profile screen.
     */
    override fun getTopClass(@IdRes menuItem: Int): Class<out Fragment> {
        return when (menuItem) {
            R.id.menu_deals -> DealListFragment::class.java
            R.id.menu_explore -> ExploreFragment::class.java
            R.id.menu_favorites -> Fragment::class.java
            R.id.menu_cart -> CartFragment::class.java
            else -> ProfileFragment::class.java
        }
    }

    override fun createFragment(@IdRes menuItem: Int, activity: AppCompatActivity): Fragment {
        return if (menuItem == R.id.menu_deals) {
                // The deals tab needs free-shipping and sort options from the launching intent, so
                // it is built through newInstance rather than the factory, which creates a
                // fragment without arguments.
                DealListFragment.newInstance(
                    DealsExtra.Home,
                    MainNavActivity.intentOptions.run { activity.intent.freeShipping },
                    MainNavActivity.intentOptions.run { activity.intent.sortOption },
                )
            } else {
                val clazz: Class<*> = getTopClass(menuItem)
                activity.supportFragmentManager.fragmentFactory.instantiate(clazz.classLoader!!, clazz.name)
            }

    }

    override fun displayFragment(
        parentActivity: AppCompatActivity,
        newFragment: Fragment,
        tag: String?,
        backStackName: String?,
        sharedElementName: String?,
    ) {
        val fragmentManager = parentActivity.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Fragments that carry their own enter/exit transition are added on top instead of replacing the current one
        val hasTransition = newFragment.arguments?.containsKey("ENTER_TRANSITION_KEY") == true ||
            newFragment.arguments?.containsKey("EXIT_TRANSITION_KEY") == true
        if (hasTransition) {
            // The tag falls back to the fragment's class name when it is null or empty, so a null
            // tag for a CartFragment gives its fully qualified class name.
            transaction.add(containerId, newFragment, if (tag.isNullOrEmpty()) newFragment.javaClass.name else tag)
        } else {
            transaction.replace(containerId, newFragment, if (tag.isNullOrEmpty()) newFragment.javaClass.name else tag)
        }
        transaction.setReorderingAllowed(true)
        sharedElementName?.takeIf { it.isNotEmpty() }?.let { name ->
            val view = View(parentActivity)
            view.transitionName = name
            transaction.addSharedElement(view, name)
        }
        // Only a non-empty name creates a back stack entry, so with a null or empty name this
        // transaction is not recorded for popping.
        if (!backStackName.isNullOrEmpty()) {
            transaction.addToBackStack(backStackName)
        }
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state, but the change is then missing if that saved state is restored.
        transaction.commitAllowingStateLoss()
    }

    override fun logException(e: IllegalStateException) {
        analyticsClient.onEvent(ExceptionEvent(e, this::class.java))
    }
}
