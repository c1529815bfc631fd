package com.dranebex.ui.model

import android.graphics.Bitmap
import android.net.Uri
import com.dranebex.core.models.chat.KusChatAttachment
import com.dranebex.core.models.chat.KusUploadAttachment
import com.dranebex.ui.utils.helpers.KusFileUtil
import java.util.Calendar

/**
 * A file the customer picked to send, shown as a thumbnail above the input until it is sent.
 */
sealed class KusThumbnailFile {
    abstract val uri: Uri
    /**
     * Set after construction, outside the data class constructors, so equality ignores them. Two
     * Images with the same uri and bitmap are equal even when fileName differs.
     */
    var fileType: String? = null
    var fileName: String? = null
    var fileSize: Long = 0L
    var displayFileSize: String? = null

    data class Image(override val uri: Uri, val thumbnailBitmap: Bitmap?) : KusThumbnailFile()

    data class Document(override val uri: Uri) : KusThumbnailFile()
}

/**
 * The picked file as a message attachment; its link is the local content uri until it is uploaded.
 */
fun KusThumbnailFile.asChatAttachment(): KusChatAttachment {
    // Both timestamps are the conversion time in epoch milliseconds. An unset name or type becomes
    // empty, and an unset size becomes 0.
    val now = Calendar.getInstance().timeInMillis
    return KusChatAttachment(
        name = fileName.orEmpty(),
        createdAt = now,
        updatedAt = now,
        contentType = fileType.orEmpty(),
        contentLength = fileSize,
        link = uri.toString()
    )
}

/**
 * Reads the attachment's bytes from its local uri for upload; null when they cannot be read.
 */
fun KusChatAttachment.asNetworkModel(): KusUploadAttachment? {
    // A missing link or unreadable file gives null rather than an empty upload.
    val localUri = link?.let { Uri.parse(it) } ?: return null
    val bytes = KusFileUtil.getFileByteArray(contentType, localUri, name) ?: return null
    // contentLength is the number of bytes actually read, not the fileSize recorded when picking.
    return KusUploadAttachment(
        name = name,
        contentType = contentType,
        contentLength = bytes.size,
        fileBytes = bytes,
        localFileUri = link
    )
}
