/*
 * Singleton Function1 that asks the handler for collections, passing null as its only argument.
 */
package com.prirotec.android.core.activities

import com.prirotec.android.core.menu.NavigationHandler

/**
 * Intent launch target that opens collections with no preselected argument.
 */
object OpenCollections : Function1<NavigationHandler, Unit> {

    override fun invoke(handler: NavigationHandler) = handler.goToCollections(null)
}
