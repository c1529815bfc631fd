/*
 * Holds the navigation tree in a MutableStateFlow that both the background refresh and the
 * suspending getNavTree fill from the native API. Lookups flatten the tree into one list of
 * entries and their children, and getFlow wraps the same state flow for observers. Only one
 * background load runs at a time, through the kept job.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.services.NativeAPI
import com.prirotec.android.api.services.dto.DtoNavigationItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Keeps the navigation tree from the native API in memory; menu lists come sorted by how often
 * the user visits each entry.
 */
class CategoryRepositoryImpl(
    internal val nativeAPI: NativeAPI,
    navigationVisitRepository: NavigationVisitRepository,
    private val coroutineScope: CoroutineScope,
) : CategoryRepository {

    internal val navVisitRepository = navigationVisitRepository

    /**
     * Null means not loaded yet: findFeedBySlug then returns null, while getNavTree fetches.
     */
    private val navTree = MutableStateFlow<List<DtoNavigationItem>?>(null)

    /**
     * The last launched load, kept so updateAsync can hand back one that is still running.
     */
    private var job: Job? = null

    /**
     * Null until the tree has been loaded, or when no entry has that slug path.
     */
    override fun findFeedBySlug(slug: String): DtoNavigationItem? =
        navTree.value?.withChildren()?.firstOrNull { it.slugPath == slug }

    /**
     * Looks for the entry under the root with code [rootId], or in the whole tree without one.
     */
    override suspend fun findNavTree(navCode: String, rootId: String?, isMenu: Boolean): DtoNavigationItem? {
        val tree = getNavTree(isMenu = isMenu).withChildren()
        // An unmatched rootId gives null, so the search falls back to the whole tree.
        val root = rootId?.let { id -> tree.firstOrNull { it.navCode == id } }
        // The root itself is included, so a navCode equal to rootId returns the root.
        return (root?.let { listOf(it) + it.allChildren } ?: tree).firstOrNull { it.navCode == navCode }
    }

    override fun getFlow(refresh: Boolean): Flow<List<DtoNavigationItem>> {
        // The refresh is launched without waiting, so the flow may first show the old tree.
        if (refresh) updateAsync()
        return CategoryListFlow(navTree, this)
    }

    /**
     * A load still running is returned instead of starting another.
     */
    override fun updateAsync(): Job = job?.takeIf { it.isActive }
        ?: coroutineScope.launch(CategoriesExceptionHandler()) {
            // The assignment runs only when the call returns, so a failure handled by
            // CategoriesExceptionHandler leaves navTree unchanged.
            navTree.value = nativeAPI.getNavTree()
        }.also { job = it }

    override suspend fun getNavTree(refresh: Boolean, isMenu: Boolean): List<DtoNavigationItem> {
        // A null cache also triggers a fetch when refresh is false; this fetch does not go through
        // job, so it can overlap a background load.
        val tree = navTree.value.takeUnless { refresh } ?: nativeAPI.getNavTree().also { navTree.value = it }
        // When sortedList returns null, the unsorted tree is used.
        return if (isMenu) navVisitRepository.sortedList(tree, true) ?: tree else tree
    }

    /**
     * Each top-level entry is followed by its allChildren list, so searches reach nested entries.
     */
    private fun List<DtoNavigationItem>.withChildren() = flatMap { listOf(it) + it.allChildren }
}
