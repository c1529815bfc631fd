/*
 * Declares access to navigation data: single items found by slug or nav code, a flow of items with
 * optional refresh, and a background update returned as a Job.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.services.dto.DtoExploreNavItem
import com.prirotec.android.api.services.dto.DtoNavigationItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

interface CategoryRepository {
    fun findFeedBySlug(slug: String): DtoNavigationItem?
    suspend fun findNavTree(navCode: String, rootId: String?, isMenu: Boolean): DtoNavigationItem?
    fun getFlow(refresh: Boolean): Flow<List<DtoNavigationItem>>
    fun updateAsync(): Job
    suspend fun getNavCategories(): List<DtoExploreNavItem> = getNavTree().map {
        val spec = it.actionSpecification
        // Prefers the square icon; when neither icon is present the photo URL is null.
        val photo = it.squareIcon ?: it.regularIcon
        DtoExploreNavItem(it.name, spec.key, photo?.url, spec)
    }

    suspend fun getNavTree(refresh: Boolean = false, isMenu: Boolean = false): List<DtoNavigationItem>

}
