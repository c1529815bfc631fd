/*
 * Declares the suspend Retrofit calls the chat client makes for the current customer: identity and
 * profile, assistants, conversations, messages, attachments and satisfaction responses. Each
 * relative path is resolved against the base URL of the Retrofit instance that creates this
 * interface. A call that fails with an error HTTP status throws, and functions with no return type
 * discard any response body. uploadAttachmentOnS3 differs: its @Url replaces the base URL, its
 * parts are written in parameter order with the file after the fields, and it returns
 * Response<Unit>, so an error status does not throw and must be read from the response.
 */
package com.dranebex.core.network.api

import com.dranebex.core.models.KusIdentifiedCustomer
import com.dranebex.core.models.KusIdentityPostBody
import com.dranebex.core.models.chat.KusAssistant
import com.dranebex.core.models.chat.KusAssistantInitNetworkPostBody
import com.dranebex.core.models.chat.KusAssistantMessageNetworkPostBody
import com.dranebex.core.models.chat.KusChatAttachment
import com.dranebex.core.models.chat.KusChatAttachmentNetworkPostBody
import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.models.chat.KusChatMessageNetworkPostBody
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.models.chat.KusConversationCreateNetworkPostBody
import com.dranebex.core.models.chat.KusConversationEndNetworkPostBody
import com.dranebex.core.models.chat.KusCurrentCustomer
import com.dranebex.core.models.chat.KusCustomerDescribeAttributes
import com.dranebex.core.models.chat.KusKbLastDeflectionData
import com.dranebex.core.models.chat.KusMessagePage
import com.dranebex.core.models.chat.KusReadNetworkPostBody
import com.dranebex.core.models.chat.KusSatisfaction
import com.dranebex.core.models.chat.KusSatisfactionNetworkPostBody
import com.dranebex.core.models.chat.KusSessionStats
import com.dranebex.core.models.chat.KusUser
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Chat endpoints of the current customer; the tracking token interceptor authenticates them.
 */
internal interface KusClientChatApi {
    @POST("c/v1/tracking/identity")
    suspend fun identity(@Body body: KusIdentityPostBody): KusIdentifiedCustomer

    @GET("c/v1/customers/current")
    suspend fun getCurrentCustomer(): KusCurrentCustomer

    @POST("c/v1/customers/current/describe")
    suspend fun describeCustomer(@Body attributes: KusCustomerDescribeAttributes)

    /**
     * Path values are URL-encoded, so a userId containing a slash is sent as %2F rather than
     * adding a path segment.
     */
    @GET("c/v1/users/{userId}")
    suspend fun getUser(@Path("userId") userId: String): KusUser

    @POST("c/v1/chat/assistants/init")
    suspend fun getAssistant(@Body body: KusAssistantInitNetworkPostBody): KusAssistant

    @POST("c/v1/chat/assistants/messages")
    suspend fun postAssistantMessage(@Body body: KusAssistantMessageNetworkPostBody): KusChatMessage

    /**
     * PUT replaces the deflection data for the conversation named in the path.
     */
    @PUT("c/v1/chat/conversations/{conversationId}/kb/deflections")
    suspend fun putAssistantArticleDeflections(
        @Path("conversationId") conversationId: String,
        @Body body: KusKbLastDeflectionData
    )

    @GET("c/v1/chat/customers/sessions")
    suspend fun getSessionStats(): KusSessionStats

    @POST("c/v1/chat/conversations")
    suspend fun createConversation(@Body body: KusConversationCreateNetworkPostBody): KusConversation

    /**
     * Both query parameters are non-null Ints, so every request carries page and pageSize.
     */
    @GET("c/v1/chat/conversations")
    suspend fun getConversations(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): List<KusConversation>

    @GET("c/v1/chat/conversations/{conversationId}")
    suspend fun getConversation(@Path("conversationId") conversationId: String): KusConversation

    /**
     * Same path as getConversation, told apart only by the PATCH method and the body.
     */
    @PATCH("c/v1/chat/conversations/{conversationId}")
    suspend fun endConversation(
        @Path("conversationId") conversationId: String,
        @Body body: KusConversationEndNetworkPostBody
    ): KusConversation

    @POST("c/v1/chat/conversations/{conversationId}/messages")
    suspend fun postMessage(
        @Path("conversationId") conversationId: String,
        @Body body: KusChatMessageNetworkPostBody
    ): KusChatMessage

    /**
     * Messages older than before (an ISO 8601 date), newest first.
     */
    @GET("c/v1/chat/conversations/{conversationId}/messages")
    suspend fun getMessagesBefore(
        @Path("conversationId") conversationId: String,
        @Query("before") before: String?,
        @Query("pageSize") pageSize: Int
    ): KusMessagePage

    /**
     * Like the other functions without a return type, it ignores any successful response body, and
     * only an error status surfaces, as an exception.
     */
    @PATCH("c/v1/chat/messages/{messageId}")
    suspend fun markMessageRead(
        @Path("messageId") messageId: String,
        @Body body: KusReadNetworkPostBody
    )

    @POST("c/v1/chat/attachments")
    suspend fun postChatAttachment(@Body body: KusChatAttachmentNetworkPostBody): KusChatAttachment

    /**
     * Both IDs are separate path segments, each URL-encoded on its own.
     */
    @GET("c/v1/chat/messages/{messageId}/attachments/{attachmentId}")
    suspend fun getAttachment(
        @Path("messageId") messageId: String,
        @Path("attachmentId") attachmentId: String
    ): KusChatAttachment

    /**
     * The second step of an attachment upload: the file goes as a form to the URL the attachment's
     * meta names, with the form fields it gives.
     */
    @Multipart
    @POST
    suspend fun uploadAttachmentOnS3(
        @Url url: String,
        @PartMap fields: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part file: MultipartBody.Part
    ): Response<Unit>

    /**
     * The returned KusSatisfaction's form and timetoken are not among the JSON fields its adapter
     * reads, so they come back as null and 0.
     */
    @POST("c/v1/chat/satisfactions/{satisfactionId}/response")
    suspend fun submitSatisfaction(
        @Path("satisfactionId") satisfactionId: String,
        @Body body: KusSatisfactionNetworkPostBody
    ): KusSatisfaction
}
