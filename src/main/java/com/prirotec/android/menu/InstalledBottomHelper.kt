/*
 * Adds the favorites entry to the base bottom-menu helper. For that menu id it builds a
 * FavoritesFragment with a starting tab and reports that fragment's class. Every other id goes to
 * the base class.
 */
package com.prirotec.android.menu

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.prirotec.android.R
import com.prirotec.android.core.activities.MainNavActivity
import com.prirotec.android.core.menu.BaseBottomHelper
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.favorites.FavoriteTab
import com.prirotec.android.favorites.FavoritesFragment

class InstalledBottomHelper(client: AnalyticsClient) : BaseBottomHelper(client) {

  override fun createFragment(menuId: Int, activity: AppCompatActivity): Fragment {
    return when(menuId) {
      R.id.menu_favorites -> {
        // The first path segment of the passed intent data is read as the tab index. The
        // KEY_PASSED_DATA extra is then removed so it is used only once.
        val initialIndex = with(MainNavActivity.intentOptions) { activity.intent.keyPassedData }?.pathSegments?.getOrNull(0)?.let {
          activity.intent.removeExtra("KEY_PASSED_DATA")
          it.toIntOrNull()
        } ?: 0

        // A missing or non-numeric segment gives index 0. An index outside FavoriteTab's entries
        // falls back to LIVE.
        val currentTab = FavoriteTab.values().getOrNull(initialIndex) ?: FavoriteTab.LIVE

        FavoritesFragment().apply {
          arguments = Bundle().apply {
            with(FavoritesFragment.BundleOptions) {
              tab = currentTab
            }
          }
        }
      }
      else -> super.createFragment(menuId, activity)
    }
  }

  override fun getTopClass(menuId: Int): Class<out Fragment> {
    return when(menuId) {
      R.id.menu_favorites -> FavoritesFragment::class.java
      else -> super.getTopClass(menuId)
    }
  }
}
