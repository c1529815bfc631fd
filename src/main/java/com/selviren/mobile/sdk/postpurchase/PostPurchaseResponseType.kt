package com.selviren.mobile.sdk.postpurchase

/**
 * The first three entries answer the matching request types, while PostPurchaseError can follow
 * any request.
 */
internal enum class PostPurchaseResponseType {

    /**
     * Message indicating that the SDK has fetched all necessary resources and is ready to proceed with
     * more operations.
     */
    PostPurchaseInitializeResponse,

    /**
     * Message indicating that the SDK has authorized.
     */
    PostPurchaseAuthorizationRequestResponse,

    /**
     * Message indicating that the SDK has rendered successfully.
     */
    PostPurchaseRenderOperationResponse,

    /**
     * Message indicating that the SDK encountered an error that would prevent
     * it from proceeding with further requests.
     */
    PostPurchaseError
}
