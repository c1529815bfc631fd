/*
 * Wires a BottomNavigationView to several navigation graphs, with one NavHostFragment per graph in
 * the same container, each tagged by its position in the map, and only the selected one shown. The
 * loop creates or finds each host, attaches and makes primary the one whose graph id equals the
 * selected item, detaches the rest, and checks each host against the intent's deep link. Both
 * listeners then find hosts through the graphIdToTag map that the loop fills. Every switch pushes
 * the new front controller into the returned LiveData.
 */
package com.dranebex.ui.utils.extensions

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Gives each bottom bar tab its own NavHostFragment and back stack, one per navigation graph, all
 * in the same container. The map's keys are graph resources and its values their start arguments;
 * each menu item id must be the id of the graph it shows. Emits the NavController of the tab in
 * front.
 */
internal fun BottomNavigationView.setupWithNavController(
    navGraphIdToBundle: Map<Int, Bundle?>,
    fragmentManager: FragmentManager,
    containerId: Int,
    intent: Intent,
): LiveData<NavController> {
    val graphIdToTag = mutableMapOf<Int, String>()
    val selectedNavController = MutableLiveData<NavController>()
    var deepLinkGraphId: Int? = null

    navGraphIdToBundle.entries.forEachIndexed { index, (navGraphId, bundle) ->
        val tag = "kusBottomNavigation#$index"
        // Looking up by tag first reuses hosts that the fragment manager restored after recreation
        // instead of adding a second copy; a new host is committed at once so its navController is
        // ready on the next lines.
        val navHostFragment = fragmentManager.findFragmentByTag(tag) as NavHostFragment?
            ?: NavHostFragment.create(navGraphId, bundle).also {
                fragmentManager.beginTransaction()
                    .add(containerId, it, tag)
                    .commitNow()
            }
        // Keyed by the graph's own id from the controller, so a menu item whose id differs from
        // its graph id never finds a host.
        val graphId = navHostFragment.navController.graph.id
        graphIdToTag[graphId] = tag

        val transaction = fragmentManager.beginTransaction()
        if (selectedItemId == graphId) {
            selectedNavController.value = navHostFragment.navController
            transaction.attach(navHostFragment).setPrimaryNavigationFragment(navHostFragment)
        } else {
            transaction.detach(navHostFragment)
        }
        transaction.commitNow()

        // A deep link in the launching intent opens its tab.
        if (navHostFragment.navController.handleDeepLink(intent) && selectedItemId != graphId) {
            // Every host is checked, so when several match, the last matching tab wins.
            deepLinkGraphId = graphId
        }
    }

    // Each tab detached above took the container's NavController away with its view; the tab in
    // front sets it again, so its view can be destroyed with the activity.
    fragmentManager.primaryNavigationFragment?.view?.let { Navigation.setViewNavController(it.parent as View, selectedNavController.value) }

    setOnItemSelectedListener { item ->
        val newTag = graphIdToTag[item.itemId] ?: return@setOnItemSelectedListener false
        // Like the unknown id check above, returning false keeps the old selection; here it avoids
        // a commit after state is saved, which the fragment manager rejects.
        if (fragmentManager.isStateSaved) return@setOnItemSelectedListener false
        val selectedFragment = fragmentManager.findFragmentByTag(newTag) as NavHostFragment
        fragmentManager.beginTransaction()
            .attach(selectedFragment)
            .setPrimaryNavigationFragment(selectedFragment)
            .apply {
                graphIdToTag.values
                    .filter { it != newTag }
                    .forEach { tag -> fragmentManager.findFragmentByTag(tag)?.let { detach(it) } }
            }
            .setReorderingAllowed(true)
            .commitNow()
        selectedNavController.value = selectedFragment.navController
        true
    }

    // Tapping the tab in front again goes back to its first screen.
    setOnItemReselectedListener { item ->
        val tag = graphIdToTag[item.itemId] ?: return@setOnItemReselectedListener
        val navController = (fragmentManager.findFragmentByTag(tag) as NavHostFragment).navController
        // With inclusive false the start destination stays and only the screens above it are
        // removed.
        navController.popBackStack(navController.graph.findStartDestination().id, false)
    }

    // Set after the listeners exist, so this selection change runs the item selected listener,
    // which switches the host.
    deepLinkGraphId?.let { selectedItemId = it }

    return selectedNavController
}
