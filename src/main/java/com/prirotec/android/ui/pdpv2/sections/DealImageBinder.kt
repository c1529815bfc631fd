/*
 * Binds one deal image into an AppCompatImageView. It records the position and image in the view's
 * tags and sets a transition name built from deal id and position. It then makes the view opaque
 * and shows either a fixed drawable in edit mode or the image loaded from its URL.
 */
package com.prirotec.android.ui.pdpv2.sections

import android.os.Build
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.runtime.MutableState
import com.prirotec.android.R
import com.prirotec.android.core.views.DealListImageTag
import com.prirotec.android.ui.ext.loadImage
import com.prirotec.android.ui.pdpv2.models.DealDetailsUiImage

class DealImageBinder(
    private val position: Int,
    private val image: DealDetailsUiImage,
    private val isInEditMode: Boolean,
    private val imageLoaded: MutableState<Boolean>,
) : (AppCompatImageView) -> Unit {
    override fun invoke(view: AppCompatImageView) {
        // tag_key1 holds the image object and the plain tag holds a DealListImageTag with the
        // position, and both must match for the early return.
        val imageDealId = view.getTag(R.id.tag_key1)
        val imagePosition = (view.tag as? DealListImageTag)?.position
        // Skip rebinding when the view already shows this image at this position
        if (imagePosition == position && imageDealId == image) return
        view.tag = DealListImageTag(position, image.dealId)
        view.setTag(R.id.tag_key1, image)
        view.transitionName = view.context.getString(R.string.transitionPdp, image.dealId, position)
        // transitionAlpha only exists from Android Q, so older versions reset plain alpha alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.transitionAlpha = 1f
        }
        view.alpha = 1f
        if (isInEditMode) {
            view.scaleType = ImageView.ScaleType.CENTER_CROP
            view.setImageResource(R.drawable.sneak_peek_explore)
        } else {
            // imageLoaded becomes true only in the loader callback, and the edit-mode branch
            // leaves it unchanged.
            view.loadImage(
                image.url,
                image.urlSize,
                square = image.isMain,
                placeholderCacheKey = image.placeHolderKey,
            ) { _, _ -> imageLoaded.value = true }
        }
    }
}
