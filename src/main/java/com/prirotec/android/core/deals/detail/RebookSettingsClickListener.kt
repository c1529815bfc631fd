/*
 * On click, opens the settings menu destination through the fragment's navigation handler, passing
 * an empty callback and true.
 */
package com.prirotec.android.core.deals.detail

import android.view.View
import com.prirotec.android.R

class RebookSettingsClickListener(private val helper: RebookBottomSheetHelper) : View.OnClickListener {
  override fun onClick(v: View) {
    helper.fragment.navigationHandler.commit(R.id.menu_settings, {}, true)
  }
}
