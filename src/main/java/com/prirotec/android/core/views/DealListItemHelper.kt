/*
 * Routes clicks on a deal row and on its favorite counter to a single callback that tells them
 * apart by ID. update keeps the counter, the accessibility text and the row's opacity in step with
 * a Deal, which may be null.
 */
package com.prirotec.android.core.views

import android.view.View
import com.prirotec.android.R
import com.prirotec.android.api.database.deals.Deal

class DealListItemHelper(
    private val dealView: DealListView,
    internal val dealFavCountView: FavoriteCountView
) {
  var clickListener: ((DealListView, Int) -> Unit)? = null

  init {
    dealFavCountView.setOnClickListener {
      clickListener?.invoke(dealView, R.id.dealFavCountView)
    }
    (dealView as View).setOnClickListener {
      // NO_ID marks a click on the row itself, not on the counter.
      clickListener?.invoke(dealView, View.NO_ID)
    }
  }

  fun update(deal: Deal?, fadeOutLiked: Boolean) {
    // A null deal is shown as not liked with a count of 0.
    val isLiked = deal?.isLiked ?: false
    val likeCount = deal?.likeCount ?: 0

    val context = dealFavCountView.context

    val favStatus = context.getString(if (isLiked) R.string.favorited else R.string.not_favorited)
    // This runs before dealFavCountView.update, so the compound drawable still shows the old
    // state. It is used to announce only a real change of liked state while the counter has focus.
    if (dealFavCountView.isAccessibilityFocused) {
      val wasFilled = dealFavCountView.compoundDrawables[0] == dealFavCountView.fillHeart
      if (wasFilled != isLiked) {
        (dealView as View).post {
          (dealView as View).announceForAccessibility(favStatus)
        }
      }
    }

    dealFavCountView.update(likeCount, isLiked)
    dealFavCountView.contentDescription = context.getString(R.string.fav_btn_content_desc, favStatus, likeCount, deal?.title
        ?: "")

    (dealView as View).alpha = if (isLiked || !fadeOutLiked) 1.0f else 0.5f
  }

  fun recycle() {
    // A no-op rather than null, so any later click is silently ignored.
    clickListener = { _, _ -> }
  }
}
