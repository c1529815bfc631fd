/*
 * Callbacks the empty-state rows call to open the top extra action, a deal, a collection,
 * favorites or a feed.
 */
package com.prirotec.android.core.views.empty

import com.prirotec.android.api.services.dto.DtoActiveCollection
import com.prirotec.android.core.views.DealView

interface EmptyListener {
    fun handleTopExtra()
    
    fun viewDealDetails(dealDetails: DealView)
    
    fun viewCollection(collection: DtoActiveCollection)
    
    fun viewFavorites()
    
    fun viewFeed(code: String?)
}
