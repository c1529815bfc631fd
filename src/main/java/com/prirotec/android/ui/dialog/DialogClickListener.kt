/*
 * Dismisses the JaneDialog after a click at the given index unless its clickListener returns true.
 */
package com.prirotec.android.ui.dialog

import android.view.View

internal class DialogClickListener(
  private val dialog: JaneDialog,
  private val index: Int
) : View.OnClickListener {
  override fun onClick(view: View?) {
    if (!dialog.clickListener(index)) {
      dialog.dismiss()
    }
  }
}
