/*
 * Builds a multipart upload request from the attachment metadata and sends it to the metadata's
 * upload URL through service. Every form field in the metadata becomes a text/plain part, and the
 * file bytes become the "file" part, typed by the metadata's own Content-Type field.
 */
package com.dranebex.core.repository.chat

import com.dranebex.core.models.chat.KusChatAttachmentMeta
import com.dranebex.core.models.chat.KusUploadAttachment
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response

internal suspend fun KusChatMessageRepositoryImpl.uploadAttachmentOnS3Request(
    uploadMeta: KusChatAttachmentMeta,
    attachment: KusUploadAttachment
): Response<Unit> {

    // Upload form fields are sent as plain text parts next to the file part
    val requestMap =
        uploadMeta.meta.upload.fields.mapValues { entry ->
            entry.value.toRequestBody("text/plain".toMediaTypeOrNull())
        }.toMutableMap()

    // If the fields have no "Content-Type" entry, or it does not parse, the file body is sent
    // without a media type.
    val fileRequestBody = attachment.fileBytes.toRequestBody(
        uploadMeta.meta.upload.fields["Content-Type"]?.toMediaTypeOrNull()
    )

    val part: MultipartBody.Part =
        MultipartBody.Part.createFormData("file", attachment.name, fileRequestBody)

    val url = uploadMeta.meta.upload.url
    return service.uploadAttachmentOnS3(url, requestMap, part)
}
