package com.prirotec.android.core.activities

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener

/**
 * Result of the sign-in started by a favorite tap while logged out: the favorite request kept by
 * the view model is sent again.
 */
class MainNavFavoriteResultListener(private val activity: MainNavActivity) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        // The result bundle is ignored; any result sends lastRequest again.
        activity.dealsViewModel.run { favorite(lastRequest) }
    }
}
