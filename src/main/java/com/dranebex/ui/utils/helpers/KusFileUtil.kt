/*
 * Helpers for files a user picks or captures, used to show, check and upload them.
 * getThumbnailFileDetails checks a content URI's MIME type against a blacklist, builds an image or
 * document model, and reads its name and size, rejecting files over the limit. Upload bytes come
 * from getFileByteArray: non-GIF images go through getBitmapFromUri, EXIF rotation and JPEG
 * compression, and every other type is copied raw. Icon and tint lookups turn a MIME type into a
 * tinted drawable. The object keeps one context taken from the core singleton, which the private
 * upload helpers use.
 */
package com.dranebex.ui.utils.helpers

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import android.text.format.Formatter
import android.webkit.MimeTypeMap
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.DrawableCompat
import androidx.exifinterface.media.ExifInterface
import com.dranebex.core.DranebexCore
import com.dranebex.core.exception.KusFileNotSupportedException
import com.dranebex.core.exception.KusFileTooLargeException
import com.dranebex.core.utils.log.KusLog
import com.dranebex.ui.R
import com.dranebex.ui.model.KusThumbnailFile
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.pow

/**
 * Singleton that holds the core's context; the lint warning about a static context reference is
 * suppressed.
 */
@SuppressLint("StaticFieldLeak")
object KusFileUtil {


/**
 * 10^6 × 5 = 5,000,000 bytes, a decimal 5 MB held as a Double and compared with the Long size from
 * the cursor.
 */
private val MAX_FILE_SIZE = 10.0.pow(6.0) * 5
    /**
     * Checked against the extension that MimeTypeMap derives from the MIME type, not against the
     * file's own name.
     */
    private val extensionBlacklist = listOf(
        "vbs", "exe", "bin", "bat", "chm", "com", "cpl", "crt", "hlp",
        "hta", "inf", "ins", "isp", "jse", "lnk", "mdb", "pcd", "pif",
        "ps1", "ps2", "reg", "scr", "sct", "shs", "vbe", "vba", "wsf",
        "wsh", "wsl", "msc", "msi", "msp", "mst"
    )

    /**
     * Read once when the object first initialises, so the core instance must be set up before any
     * member of this object is used.
     */
    val context = DranebexCore.instance.context

    /**
     * Uses the same extension groups as getFileTypeIcon so each icon gets its matching tint;
     * unknown extensions get the generic colour.
     */
    private fun getFileTypeColor(extension: String?) =
        when (extension) {
            "pdf" -> R.color.kusPdfFileColor
            "doc","docx" -> R.color.kusWordFileColor
            "txt" -> R.color.kusTextFileColor
            "xls","xlsx" -> R.color.kusExcelFileColor
            "zip" -> R.color.kusZipFileColor
            "avi","mp4","mov" -> R.color.kusVideoFileColor
            else -> R.color.kusOtherFileColor
        }

    fun getFileTypeIcon(extension: String?) =
        when (extension) {
            "pdf" -> R.drawable.ic_kus_pdf
            "doc","docx" -> R.drawable.ic_kus_word
            "txt" -> R.drawable.ic_kus_txt
            "zip" -> R.drawable.ic_kus_zip
            "xls","xlsx" -> R.drawable.ic_kus_xls
            "avi","mp4","mov" -> R.drawable.ic_kus_video
            else -> R.drawable.ic_kus_others
        }


    /**
     * Goes from MIME type to extension, then to icon and colour, so an unrecognised type ends up
     * with the generic icon and tint.
     */
    fun getFileTypeDrawable(contentType: String?, context: Context): Drawable? {
        val mimeTypeMap = MimeTypeMap.getSingleton()
        val extension = mimeTypeMap.getExtensionFromMimeType(contentType)
        val fileIcon = getFileTypeIcon(extension)
        val tintColor = getFileTypeColor(extension)
        val drawable = ContextCompat.getDrawable(context, fileIcon)
        drawable?.let {
            DrawableCompat.setTint(it, ContextCompat.getColor(context, tintColor))
        }
        return drawable
    }

    /**
     * createTempFile adds a random part between the prefix and ".jpg", so two calls in the same
     * second still get distinct files; if external storage is unavailable, storageDir is null and
     * the system temp directory is used.
     */
    fun createImageFile(context: Context): File {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val storageDir: File? = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir)
    }



    /**
     * Returns null for any URI whose string does not begin with "content". Throws for blacklisted
     * types and for files larger than MAX_FILE_SIZE.
     */
    fun getThumbnailFileDetails(context: Context, uri: Uri): KusThumbnailFile? {
        if (!uri.toString().startsWith("content")) {
            return null
        }
        val contentResolver = context.contentResolver
        val fileType = getMimeType(contentResolver, uri)
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(fileType)

        if (extension in extensionBlacklist) {
            throw KusFileNotSupportedException("Files of type $fileType with extension $extension not supported")
        }

        val thumbnailFile = when {
            // A null MIME type fails this check and is treated as a document.
            fileType?.startsWith("image") == true -> {
                val size = Point(100, 100)
                val imageThumbnail = DocumentsContract.getDocumentThumbnail(context.contentResolver, uri, size, null)
                KusThumbnailFile.Image(uri = uri, thumbnailBitmap = imageThumbnail)
            }
            else -> KusThumbnailFile.Document(uri)
        }
        thumbnailFile.fileType = fileType
        // The !! throws if the provider returns no cursor.
        val cursor = context.contentResolver.query(uri, null, null, null, null)!!
        val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
        // Only the first row is read, which holds the single file's name and size.
        cursor.moveToFirst()

        thumbnailFile.fileName = cursor.getString(nameIndex)
        val fileSize = cursor.getLong(sizeIndex)
        // For example, 6,000,000 bytes throws, while 4,800,000 passes and is then formatted for
        // display.
        if (fileSize > MAX_FILE_SIZE) throw KusFileTooLargeException("File size greater than 5 MB")
        thumbnailFile.fileSize = fileSize
        thumbnailFile.displayFileSize = Formatter.formatFileSize(context, fileSize)
        cursor.close()
        return thumbnailFile
    }

    /**
     * Decodes the full-size image from a read-only descriptor.
     */
    fun getBitmapFromUri(context: Context, uri: Uri?): Bitmap? {
        if (uri ==  null){
            return null
        }
        val parcelFileDescriptor: ParcelFileDescriptor? = context.contentResolver.openFileDescriptor(uri, "r")
        val image: Bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor?.fileDescriptor)
        parcelFileDescriptor?.close()
        return image
    }

    /**
     * EXIF data is read from a second stream on the same URI, because the bitmap was decoded
     * without its metadata. Only the 90, 180 and 270 degree orientations rotate; flipped or
     * undefined orientations return the source unchanged. For example, ROTATE_90 turns a 400×300
     * bitmap into 300×400.
     */
    private fun rotateBitmap(uri: Uri?, sourceBitmap: Bitmap?): Bitmap? {
        if (sourceBitmap == null) {
            return null
        }
        if (uri == null){
            return sourceBitmap
        }
        var rotation = 0f

        val inputStream = context.contentResolver.openInputStream(uri)
        val exifInterface: ExifInterface? =
            (inputStream ?: return sourceBitmap).use { ExifInterface(it) }

        val orientation =
            exifInterface?.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED
            )
        rotation = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
        if (rotation == 0f) return sourceBitmap

        val matrix = Matrix()
        matrix.postRotate(rotation)
        // The final true applies bilinear filtering while rotating.
        return  Bitmap.createBitmap(
            sourceBitmap, 0, 0, sourceBitmap.width,
            sourceBitmap.height, matrix, true
        )
    }

    private fun getCompressedByteArrayFromBitmap(bitmap: Bitmap?): ByteArray? {
        if (bitmap == null){
            return null
        }

        val byteArrayOutputStream = ByteArrayOutputStream()
        // Always writes JPEG at quality 70, whatever the source format was, so any transparency is
        // lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream)
        return byteArrayOutputStream.toByteArray()
    }

    private fun getDocumentByteArray(contentResolver: ContentResolver, uri: Uri?): ByteArray? {
        // Copies the stream in 1000-byte chunks until read returns -1.
        var buffer = ByteArray(1000)
        val byteBuffer = ByteArrayOutputStream()
        var nRead: Int
        var inputStream: InputStream? = null
        return try {
            inputStream = contentResolver.openInputStream(uri!!)
            while (inputStream!!.read(buffer, 0, buffer.size).also { nRead = it }  != -1) {
                byteBuffer.write(buffer, 0, nRead)
            }
            byteBuffer.toByteArray()
        } catch (ex: FileNotFoundException) {
            KusLog.kusLogError(ex.message + "FileNotFoundException ")
            null
        } catch (ex: Exception) {
            KusLog.kusLogError(ex.message + "Exception ")
            null
        } finally {
            // Closing happens on both the success and failure paths; errors while closing are only
            // logged.
            try {
                inputStream?.close()
                byteBuffer.close()
            } catch (ex: Exception) {
                KusLog.kusLogError(ex.message + "IOException ")
            }
        }
    }

    private fun getMimeType(contentResolver: ContentResolver, uri: Uri) : String? = contentResolver.getType(uri)

    /**
     * fileName is used only in the error log. Any exception along either path is logged and turns
     * into null.
     */
    fun getFileByteArray(fileType: String?, uri: Uri?, fileName: String): ByteArray? {
        if (fileType.isNullOrBlank()) {
            return null
        }

        return try {
            // GIFs skip decoding and go through the raw copy, so their bytes stay unchanged.
            if (fileType.startsWith("image") && !fileType.contains("gif")) {
                val bitmap = getBitmapFromUri(context,uri)
                val rotatedBitmap = rotateBitmap(uri,bitmap)
                getCompressedByteArrayFromBitmap(rotatedBitmap)
            } else {
                getDocumentByteArray(context.contentResolver, uri)
            }
        } catch (ex: Exception) {
            KusLog.kusLogError("$fileName" + "Error while getting FileByteArray for file ", ex)
            null
        }
    }

/**
 * The authority is a fixed prefix plus the package name; FileProvider throws if no provider is
 * declared with that authority.
 */
fun getUriFromFile(context: Context, file: File): Uri {
    return  FileProvider.getUriForFile(
        context,
        ".kustomersdk" + context.packageName,
        file
    )
}
}
