/*
 * Registers each attachment with the service, records the returned attachment locally and, when
 * its raw JSON parses as upload metadata, uploads the file bytes. Results are wrapped in
 * KusResult.
 */
package com.dranebex.core.repository.chat

import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusChatAttachment
import com.dranebex.core.models.chat.KusChatAttachmentMeta
import com.dranebex.core.models.chat.KusChatAttachmentNetworkPostBody
import com.dranebex.core.models.chat.KusUploadAttachment
import com.dranebex.core.utils.log.KusLog

internal suspend fun KusChatMessageRepositoryImpl.uploadAttachmentsBody(
    attachments: List<KusUploadAttachment>?
): KusResult<List<KusChatAttachment>> {
    return try {
        val chatAttachments = mutableListOf<KusChatAttachment>()
        // A null list returns Success with an empty list. Any exception stops the loop and returns
        // Error, but attachments added to localAttachmentDetails before that point stay there.
        attachments?.forEach { attachment ->
            val network =
                KusChatAttachmentNetworkPostBody(
                    name = attachment.name,
                    contentLength = attachment.contentLength,
                    contentType = attachment.contentType
                )
            val chatAttachment = service.postChatAttachment(network)
            chatAttachment.link = attachment.localFileUri
            localAttachmentDetails.add(chatAttachment)

            val moshiMsg = moshi.adapter(KusChatAttachmentMeta::class.java)
            // If parsing returns null, no upload happens but the attachment is still returned. A
            // parse that throws goes to the catch below.
            moshiMsg.fromJson(chatAttachment.rawJson ?: "")?.run {
                uploadAttachmentOnS3(attachment, this)
            }

            chatAttachments.add(chatAttachment)
        }
        KusResult.Success(chatAttachments)
    } catch (exception: Exception) {
        KusLog.kusLogError("Error while uploading attachments", exception)
        KusResult.Error(exception)
    }
}
