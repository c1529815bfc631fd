package com.prirotec.android.core.deals.homev2.collections

import android.os.Parcelable
import androidx.annotation.StringRes
import com.prirotec.android.api.services.dto.DtoExploreNavItem
import kotlinx.parcelize.Parcelize

/** Rows of the collections screen: a section header or one collection or category. */
sealed class HomeCollectionsListItem : Parcelable {
    /**
     * Both rows are Parcelable, which requires DtoExploreNavItem to be parcelable for
     * CollectionsItem.
     */
    @Parcelize
    data class CollectionsHeader(@StringRes val titleRes: Int) : HomeCollectionsListItem()

    @Parcelize
    data class CollectionsItem(val data: DtoExploreNavItem) : HomeCollectionsListItem()
}
