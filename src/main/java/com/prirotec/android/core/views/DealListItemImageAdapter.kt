/*
 * Turns a list of image urls into full-size pages that share one touch listener. setList replaces
 * the urls and the deal id and rebinds every page. Each bind names the page for transitions and
 * reports loaded pages by their current position.
 */
package com.prirotec.android.core.views

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.prirotec.android.ui.ext.loadImage

/**
 * Pages of the deal card image pager: one image per url; touches go to [touchListener] and
 * [onImageLoaded] gets the index of each page whose image finished loading.
 */
class DealListItemImageAdapter(
    private val touchListener: View.OnTouchListener,
    private val onImageLoaded: (Int) -> Unit,
) : RecyclerView.Adapter<DealListItemImageAdapter.ImageHolder>() {

    /**
     * A copy made by setList, so later changes to the caller's list leave the pages unchanged.
     */
    var imageList: List<String> = emptyList()
        private set
    /**
     * Null leaves every page without a transition name.
     */
    private var dealId: Long? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setList(list: List<String>, dealId: Long?) {
        imageList = list.toList()
        this.dealId = dealId
        // The whole list is replaced, so each page is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount() = imageList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ImageHolder(
        ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.CENTER_CROP
            setOnTouchListener(touchListener)
        }
    )

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        val view = holder.itemView as ImageView
        // Built from the deal id and the page position; with no deal it is null, which also clears
        // a name left on a reused view.
        view.transitionName = dealId?.let { view.context.getString(R.string.transitionPdp, it, position) }
        // The position is read when the load succeeds, not at bind time; it is
        // RecyclerView.NO_POSITION if the holder is no longer bound by then.
        view.loadImage(imageList[position], onSuccess = { _, _ -> onImageLoaded(holder.bindingAdapterPosition) })
    }

    class ImageHolder(view: ImageView) : RecyclerView.ViewHolder(view)
}
