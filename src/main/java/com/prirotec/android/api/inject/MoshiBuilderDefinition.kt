/*
 * Supplies a Moshi.Builder preloaded with custom JSON adapters for date and time types,
 * BigDecimal, Long, Int, Double and String, several module, navigation, image and search item
 * types, and four enum classes. The builder is returned unbuilt, and MoshiDefinition resolves it
 * from Koin to build the Moshi instance.
 */
package com.prirotec.android.api.inject

import com.prirotec.android.api.ext.addEnumAdapter
import com.prirotec.android.api.services.adapters.AlgoliaSearchItemAdapter
import com.prirotec.android.api.services.adapters.BigDecimalAdapter
import com.prirotec.android.api.services.adapters.DoubleSafeAdapter
import com.prirotec.android.api.services.adapters.ExploreModuleAdapter
import com.prirotec.android.api.services.adapters.InstantAdapter
import com.prirotec.android.api.services.adapters.IntSafeAdapter
import com.prirotec.android.api.services.adapters.LocalDateAdapter
import com.prirotec.android.api.services.adapters.LocalDateTimeAdapter
import com.prirotec.android.api.services.adapters.LongSafeAdapter
import com.prirotec.android.api.services.adapters.NavigationAdapter
import com.prirotec.android.api.services.adapters.OptionImagesAdapter
import com.prirotec.android.api.services.adapters.PageControlModuleAdapter
import com.prirotec.android.api.services.adapters.StringSafeAdapter
import com.prirotec.android.api.services.dto.DtoHomeScreenAlignment
import com.prirotec.android.api.services.enums.BannerType
import com.prirotec.android.api.services.enums.CartAddOnType
import com.prirotec.android.api.services.enums.HistoryItemType
import com.squareup.moshi.Moshi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val moshiBuilderDefinition: Scope.(ParametersHolder) -> Moshi.Builder = {
    Moshi.Builder().apply {
        // Moshi consults added adapters in the order they were added and ahead of its built-ins,
        // so an earlier adapter wins over a later one that claims the same type. Reordering these
        // lines can change which adapter handles a type.
        add(LocalDateAdapter())
        add(LocalDateTimeAdapter())
        add(InstantAdapter())
        add(BigDecimalAdapter())
        add(LongSafeAdapter())
        add(IntSafeAdapter())
        add(DoubleSafeAdapter())
        add(StringSafeAdapter())
        add(ExploreModuleAdapter())
        add(PageControlModuleAdapter())
        add(NavigationAdapter())
        add(OptionImagesAdapter())
        add(AlgoliaSearchItemAdapter())
        // Each enum class listed here is registered separately through addEnumAdapter, and any
        // other enum is left to the remaining adapters or Moshi's built-ins.
        addEnumAdapter(HistoryItemType::class.java)
        addEnumAdapter(CartAddOnType::class.java)
        addEnumAdapter(DtoHomeScreenAlignment::class.java)
        addEnumAdapter(BannerType::class.java)
    }
}
