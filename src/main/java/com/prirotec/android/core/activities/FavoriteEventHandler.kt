/*
 * Turns each FavoriteEvent into UI work on MainNavActivity: errors go to its error handler, a
 * not-logged-in event opens auth for the favorite section, and a successful favorite may play the
 * bottom animation with the deal's main image.
 */
package com.prirotec.android.core.activities

import com.prirotec.android.R
import com.prirotec.android.core.data.tracker.events.enums.RegisterSectionType
import com.prirotec.android.core.deals.favorite.FavoriteEvent
import com.prirotec.android.core.fragments.JaneBaseFragment
import com.prirotec.android.core.ui.AuthArguments
import com.prirotec.android.kotlinx.isTablet

class FavoriteEventHandler(private val activity: MainNavActivity) {

    fun handle(event: FavoriteEvent) {
        when (event) {
            // Loading needs no visible reaction here.
            FavoriteEvent.Loading -> Unit
            is FavoriteEvent.Error -> activity.errorHandler.showException(throwable = event.throwable)
            is FavoriteEvent.NotLoggedIn -> activity.navigationHandler.goToAuth(
                AuthArguments(sectionType = RegisterSectionType.FAVORITE, requestKey = "favoriteFlowRequestKey")
            )
            is FavoriteEvent.Success -> {
                if (event.isFav) {
                    val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_pos) as? JaneBaseFragment
                    // Animates when no JaneBaseFragment sits in fragment_pos, when that fragment
                    // allows it, or always on tablets; removing a favorite never animates.
                    if (fragment == null || fragment.showFavoriteAnim || activity.isTablet) {
                        activity.bottomAnimHelper.animation(event.request.deal.mainImageUrl)
                    }
                }
            }
        }
    }
}
