/*
 * Callback for a thumbnail's remove action.
 */
package com.dranebex.ui.ui.chat.input

import com.dranebex.ui.model.KusThumbnailFile

internal interface ThumbnailClickListener {
    fun removeClicked(thumbnailFile: KusThumbnailFile)
}
