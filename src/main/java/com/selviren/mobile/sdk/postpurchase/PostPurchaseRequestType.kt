package com.selviren.mobile.sdk.postpurchase

/**
 * The names are used as they stand, so renaming an entry changes any message type derived from its
 * name.
 */
internal enum class PostPurchaseRequestType {

    /**
     * Message indicating that the merchant has requested the post-purchase flow to be created.
     */
    PostPurchaseCreate,

    /**
     * Message indicating that the SDK fetch any resources it needs, initialize and be ready to respond to further
     * requests. The SDK is waiting for the response.
     */
    PostPurchaseInitialize,

    /**
     * Message indicating that the SDK must make an authorization request.
     */
    PostPurchaseAuthorizationRequest,

    /**
     * Message indicating that the SDK must perform a render operation.
     */
    PostPurchaseRenderOperation;

    /**
     * The empty companion object gives callers a receiver for extension functions on the type
     * itself.
     */
    companion object
}
