package com.prirotec.android.ui.menu

import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import timber.log.Timber

class BottomMenu(private val helper: BottomMenuHelper) :
    NavigationBarView.OnItemSelectedListener {

    /**
     * Handles back press when [com.prirotec.android.ui.menu.BottomMenu.items] size is more than 1
     *
     * - **Implementation logic**<br>
     * When back pressed, it pops the top fragment and selects the tab of the
     * back-stack entry below it. If the popped fragment was the last one
     * of the main tab, the stack of the current tab is re-arranged instead.
     **/
    private val backCallback: OnBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            // The state is checked again because the callback may still be called after
            // updateBackEnabled turns it off.
            if (backCallback.isEnabled) {
                parentActivity?.supportFragmentManager?.let { fragmentManager ->
                    popAllFragmentsInTab = false
                    if (items.isNotEmpty() && (backStackEntryCount > 0)) {
                        val backStackEntry =
                            fragmentManager.getBackStackEntryAt(backStackEntryCount - 1)
                        val backStackEntryName = backStackEntry.name
                        val backStackEntryStack = items[backStackEntryName]
                        val isCurrentTab =
                            backStackEntryStack?.menuItemId == helper.mainMenuId

                        // True when the popped entry is the only one left for the main tab;
                        // popping it would leave the main tab with no fragment, so the stack is
                        // rebuilt instead.
                        val isLastExpectingFragment = run {
                            if (isCurrentTab) {
                                items.values.count { it.menuItemId == helper.mainMenuId } == 1
                            } else false
                        }

                        // The popped entry is removed from items before the next top is looked up,
                        // so it cannot be picked as the tab to select.
                        items.remove(backStackEntryName)

                        if (items.isEmpty()) {
                            // Popping is skipped after the state is saved, because a back-stack
                            // change then would throw.
                            fragmentManager.takeUnless { it.isStateSaved }?.popBackStack()
                        } else {
                            // The entry below the popped one decides the tab; with only one
                            // back-stack entry, the tab comes from the last value of items
                            // instead. HashMap has no fixed order, so that value is not always the
                            // newest.
                            val topStackName = if (backStackEntryCount > 1) {
                                fragmentManager.getBackStackEntryAt(backStackEntryCount - 2).name
                            } else {
                                items.values.last().identifier
                            }
                            val topStack = items[topStackName]
                            currentItemId = topStack?.menuItemId ?: helper.mainMenuId

                            if (!isLastExpectingFragment) {
                                try {
                                    fragmentManager.takeUnless { it.isStateSaved }?.popBackStack()
                                } catch (e: IllegalStateException) {
                                    Timber.d(
                                        e, "Illegal State Exception popping back-stack with count "
                                                + items.size
                                    )
                                    helper.logException(e)
                                }
                            } else {
                                // Re-Arrange Stack
                                backStackEntryStack?.let { items[it.identifier] = it }
                                val currentTabItems =
                                    items.filterValues { it.menuItemId == currentItemId }
                                reArrangeStack(
                                    id = currentItemId,
                                    stacks = currentTabItems,
                                    manager = fragmentManager,
                                    includeLast = true
                                )
                            }
                        }

                        // Landing on the tab that is already selected lets a later tap on that tab
                        // reset its stack.
                        if (bottomNavigationView?.selectedItemId == currentItemId) {
                            popAllFragmentsInTab = true
                        }
                    } else if (items.size == 1) {
                        items.clear()
                    }

                    // If the selected tab is already current, a non-main tab with no stacks left
                    // falls back to the main tab; otherwise the id is 0, which matches no item, so
                    // no item is checked.
                    val menuItemId = if (bottomNavigationView?.selectedItemId == currentItemId) {
                        if (bottomNavigationView?.selectedItemId != helper.mainMenuId
                            && items.isEmpty()
                        ) helper.mainMenuId else 0
                    } else currentItemId
                    bottomNavigationView?.menu?.findItem(menuItemId)?.isChecked = true
                }
                updateBackEnabled()
            }
        }
    }

    /**
     * The map of [ItemStack] `identifier` with
     * value [ItemStack]
     * empty by default
     **/
    internal val items: HashMap<String, ItemStack> = HashMap()

    /**
     * The [MenuItem.getItemId] of current tab
     * for which fragment is active
     * and is displayed
     *
     * Default value: [helper.mainMenuId]
     **/
    var currentItemId: Int = helper.mainMenuId
        internal set

    /**
     * When true, tapping the tab that is already selected pops that tab back to its top fragment
     * instead of doing nothing.
     */
    internal var popAllFragmentsInTab: Boolean = true

    val stackSizeCurrentTab get() = items.count { it.value.menuItemId == currentItemId }

    var bottomNavigationView: BottomNavigationView? = null
    internal var parentActivity: AppCompatActivity? = null
    internal var inTransaction: Boolean = false

    /**
     * Called when a tab has been selected
     **/
    var onTabSelected: (MenuItem) -> Unit = {}


    /**
     * Returns number of entries in the [AppCompatActivity.getSupportFragmentManager] back-stack[FragmentManager]
     **/
    val backStackEntryCount: Int
        get() = parentActivity?.supportFragmentManager?.backStackEntryCount ?: 0

    /**
     * Attaches this menu to [activity] and its [bottomNavigationView]: tab selections and back
     * presses come here, and with no fragment shown yet the tab [currentItemId] gets displayed.
     */
    fun setupBottomBarMenu(activity: AppCompatActivity, bottomNavigationView: BottomNavigationView) {
        parentActivity = activity
        this.bottomNavigationView = bottomNavigationView
        bottomNavigationView.setOnItemSelectedListener(this)
        activity.onBackPressedDispatcher.addCallback(activity, backCallback)
        if (activity.supportFragmentManager.findFragmentById(helper.getContainerId()) == null) {
            bottomNavigationView.menu.findItem(currentItemId)?.let { onNavigationItemSelected(it) }
        }
    }

    /**
     * Drops the activity, its views and all tab stacks, so a later activity starts from the main tab.
     */
    fun clearAll() {
        backCallback.remove()
        items.clear()
        parentActivity = null
        bottomNavigationView = null
        currentItemId = helper.mainMenuId
        popAllFragmentsInTab = true
        inTransaction = false
    }

    /**
     * Adds and shows the given fragment via [BottomMenuHelper.displayFragment]
     * and records it in the fragment stack of its tab.
     *
     * Outside of [commitInTab] the tab [currentItemId] gets selected as well.
     *
     * @param fragment The fragment to be shown
     * @param currentItemId  The [MenuItem.getItemId] for the given fragment stack entry
     * @param transitionName  The name of transition to be performed
     **/
    fun addFragmentToBackStack(
        fragment: Fragment,
        currentItemId: Int = this.currentItemId,
        transitionName: String? = null
    ) {
        parentActivity?.let { activity: AppCompatActivity ->
            if (!inTransaction) {
                this@BottomMenu.currentItemId = currentItemId
                popAllFragmentsInTab = false
                bottomNavigationView?.selectedItemId = currentItemId
            }

            showFragment(
                activity = activity,
                fragment = fragment,
                transitionName = transitionName
            )
        }
    }

    /**
     * A convenience method to avoid
     * 2 times transaction
     * <pre>`bottomMenu.selectedItemId = itemId
     * commit {
     * //code to commit here
     * }
     * `</pre>
     *
     * @param currentItemId  The [MenuItem.getItemId] to be shown in given tab
     * @param body The transaction to be performed
     **/
    fun commitInTab(
        currentItemId: Int,
        body: () -> Unit = {}
    ) {
        popAllFragmentsInTab = true
        this@BottomMenu.currentItemId = currentItemId
        bottomNavigationView?.selectedItemId = currentItemId

        // Selecting the tab above runs onNavigationItemSelected at once; the flag is set only
        // after that, so fragments added in body do not select the tab again. If body throws, the
        // flag stays true.
        inTransaction = true
        body()
        inTransaction = false
    }

    /**
     * Pops the back stack from the top until the fragments of all entries in [stacks]
     * are collected (or down to the bottom if [includeLast] is `true`).
     * Then the fragments of other tabs are shown again, followed by those of [stacks],
     * each ordered by [ItemStack.index]. Only fragments of the top 40 entries are kept.
     *
     * Showing [stacks] stops after the fragment whose class name equals [transitionName].
     *
     * @return `false` if [manager] is `null` or [stacks] is empty
     */
    internal fun reArrangeStack(
        id: Int,
        stacks: Map<String, ItemStack>,
        manager: FragmentManager?,
        transitionName: String? = null,
        includeLast: Boolean = false
    ): Boolean {
        if (manager != null && stacks.isNotEmpty()) {
            val hiddenFragments = ArrayList<Pair<ItemStack, Fragment>>()
            val shownFragments = ArrayList<Pair<ItemStack, Fragment>>()
            val restoredStacks = HashMap<String, ItemStack>()

            val stackSize = backStackEntryCount
            if (stackSize != 0) {
                // Only entries within 40 of the top have their fragments collected; deeper entries
                // are still popped but not restored. With 55 entries, stackLast is 15, so entries
                // 54 down to 15 are collected.
                var stackLast = stackSize - 40

                if (stackLast < 0) {
                    stackLast = 0
                }
                val stackTopEntryCount = stackSize - 1
                for (iEntry in stackTopEntryCount downTo 0) {
                    val name = manager.getBackStackEntryAt(iEntry).name
                    if (iEntry >= stackLast) {
                        val f: Fragment? = manager.findFragmentByTag(name)
                        if (f != null) {
                            val targetFragments =
                                if (stacks.containsKey(name)) hiddenFragments else shownFragments
                            items[name]?.let { targetFragments.add(it to f) }
                        }
                    }
                    manager.popBackStack()
                    if (name != null && stacks.containsKey(name)) {
                        items[name]?.let { restoredStacks[name] = it }
                        items.remove(name)
                    }

                    // Stop once every entry of the target tab has been collected, unless
                    // includeLast asks to unwind the whole back stack.
                    if (hiddenFragments.size >= stacks.size && !includeLast) {
                        break
                    }
                }
                // If no entry of the target tab was found among the popped ones, the first stack
                // is shown again by its tag so the tab is not left empty.
                if (hiddenFragments.isEmpty()) {
                    val firstStack = stacks.values.first()
                    items.remove(firstStack.identifier)
                    val f: Fragment? = manager.findFragmentByTag(firstStack.identifier)
                    f?.let { fragment ->
                        hiddenFragments.add(firstStack to fragment)
                    }
                }
                parentActivity?.also { activity ->
                    if (shownFragments.size > 1) {
                        // Both lists are sorted by index so fragments come back in the order they
                        // were first shown.
                        shownFragments.sortBy { it.first.index }
                    }
                    if (hiddenFragments.size > 1) {
                        hiddenFragments.sortBy { it.first.index }
                    }
                    for (it in shownFragments) {
                        showFragment(
                            activity = activity,
                            fragment = it.second,
                            jmenuItemId = it.first.menuItemId,
                        )
                    }

                    for (it in hiddenFragments) {
                        val stackModel = it.first
                        val fragment = it.second
                        // A stack removed while popping is put back only for fragments that are
                        // shown again, so stacks of dropped fragments stay out of items.
                        restoredStacks[fragment.tag]?.let { model ->
                            items[model.identifier] = model
                        }
                        showFragment(
                            activity = activity,
                            fragment = fragment,
                            jmenuItemId = stackModel.menuItemId,
                            transitionName = stackModel.transitionName,
                        )
                        // Showing the tab's stack stops at the fragment whose class name equals
                        // transitionName, so fragments above it in that tab are not shown again.
                        if (transitionName != null
                            && fragment.javaClass.name == transitionName
                        ) {
                            break
                        }
                    }
                }
                hiddenFragments.clear()
                shownFragments.clear()
                restoredStacks.clear()
                currentItemId = id
                return true
            }
            // An empty back stack still counts as success, so the caller does not create a new
            // fragment.
            return true
        }
        return false
    }

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        // There is no point in displaying fragment if
        // AppCompatActivity instance is not available.
        // Furthermore, MenuItem selection should have no effect
        // if fragment-manager is brought to saved state.
        parentActivity ?: return false
        // After the state is saved, fragment transactions are not allowed, so the selection is
        // refused.
        if (parentActivity!!.supportFragmentManager.isStateSaved) {
            return false
        }
        if (currentItemId != menuItem.itemId) {
            // inform listener for tab selection
            onTabSelected(menuItem)
        }
        // Filter tabs
        val stackForTab: Map<String, ItemStack> = items.filterValues {
            it.menuItemId == menuItem.itemId
        }
        // If stack is already created and selected tab is already visible
        // then pop all fragment in stack of this page
        // else restore old stack of that tab

        val activity = parentActivity!!

        // A tap on the current tab pops its stack back to the tab's top class.
        if (popAllFragmentsInTab && stackForTab.isNotEmpty() && currentItemId == menuItem.itemId) {
            reArrangeStack(
                id = menuItem.itemId,
                stacks = stackForTab,
                manager = activity.supportFragmentManager,
                transitionName = helper.getTopClass(menuItem.itemId).name,
                includeLast = false
            )
            // When the tab has one fragment, that fragment is told about the repeated tap, for
            // example so it can scroll to the top.
            if (stackForTab.size == 1 && backStackEntryCount > 0) {
                val f: Fragment? = parentActivity?.supportFragmentManager?.findFragmentById(helper.getContainerId())
                (f as? BottomFragmentListener)?.onTabClicked()
            }
            return true
        }

        popAllFragmentsInTab = true

        if (items.isNotEmpty()) {
            val success = reArrangeStack(
                id = menuItem.itemId,
                stacks = stackForTab,
                manager = activity.supportFragmentManager,
                transitionName = null,
                includeLast = false
            )
            if (success) {
                return true
            }
        }
        // This point is reached only when there are no stacks at all, so the tab gets a new
        // fragment from the helper.
        currentItemId = menuItem.itemId
        val newFragment: Fragment = helper.createFragment(menuItem.itemId, activity)
        showFragment(
            activity = activity,
            fragment = newFragment,
            transitionName = null,
        )
        return true
    }


    /**
     * Notify [BottomMenu] that a specific fragment has been displayed
     *
     * @param currentItemId The selected tab [MenuItem.getItemId] to be set [BottomMenu.getCurrentItemId]
     * @param fragments The [Fragment]s to be displayed
     * @param showTopStack If `true` then logic will flush all older fragments from stack
     */
    fun selectTab(
        @IdRes currentItemId: Int,
        fragments: Array<Fragment?>,
        showTopStack: Boolean
    ) {
        this.popAllFragmentsInTab = showTopStack
        this.currentItemId = currentItemId
        bottomNavigationView?.selectedItemId = currentItemId
        val activity = parentActivity ?: return
        for (frag in fragments.filterNotNull()) {
            showFragment(activity, frag)
        }
    }

    private fun showFragment(
        activity: AppCompatActivity,
        fragment: Fragment,
        jmenuItemId: Int = currentItemId,
        transitionName: String? = null
    ) {
        // A fragment shown again by its tag keeps its old stack. A new fragment with no tag gets
        // the next index after the largest. With a tag, the index is the tag without the class
        // name; for "a.B3" with class "a.B" that is 3.
        val stack: ItemStack = items[fragment.tag] ?: run {
            val topClassName = fragment.javaClass.name
            val nextIndex = if (fragment.tag.isNullOrEmpty()) {
                items.values.sortedBy { it.index }.lastOrNull()?.index.let { (it ?: -1) + 1 }
            } else {
                fragment.tag?.replace(topClassName, "")?.toIntOrNull() ?: 0
            }
            ItemStack(
                jmenuItemId,
                topClassName,
                transitionName,
                nextIndex,
            ).also { items[it.identifier] = it }
        }
        helper.displayFragment(
            fragment = fragment,
            activity = activity,
            tag = stack.identifier,
            transitionName = transitionName,
            identifier = stack.identifier,
        )
        updateBackEnabled()
    }

    /**
     * Back is handled here only while more than one stack exists; with one stack or none, the
     * system handles back.
     */
    private fun updateBackEnabled() = run { backCallback.isEnabled = items.size > 1 }
}
