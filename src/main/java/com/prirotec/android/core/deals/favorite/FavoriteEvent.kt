package com.prirotec.android.core.deals.favorite

/**
 * Events favorite() emits on favFlow: Loading, then Success or Error, or NotLoggedIn alone.
 */
sealed class FavoriteEvent {
    object Loading : FavoriteEvent()
    data class Success(val request: FavoriteRequest, val isFav: Boolean) : FavoriteEvent()
    data class Error(val throwable: Throwable) : FavoriteEvent()
    object NotLoggedIn : FavoriteEvent()
}
