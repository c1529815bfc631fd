package com.selviren.mobile.sdk.analytics.event.payload

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.ViewGroup
import android.webkit.WebView
import com.selviren.mobile.sdk.bridge.PaymentViewAbstraction
import com.selviren.mobile.sdk.a.Integration as SdkIdentity
import com.selviren.mobile.sdk.analytics.EventLevel
import com.selviren.mobile.sdk.analytics.payloads.models.BridgeMessagePayload
import com.selviren.mobile.sdk.analytics.payloads.models.ErrorPayload
import com.selviren.mobile.sdk.analytics.payloads.models.MessageBridgePayload
import com.selviren.mobile.sdk.analytics.payloads.models.MessageQueueControllerPayload
import com.selviren.mobile.sdk.analytics.payloads.models.Payload
import com.selviren.mobile.sdk.analytics.payloads.models.SdkInfoPayload
import com.selviren.mobile.sdk.analytics.payloads.models.WebViewMessagePayload
import com.selviren.mobile.sdk.analytics.payloads.models.WebViewPayload
import com.selviren.mobile.sdk.analytics.payloads.models.WebViewWrapperPayload
import com.selviren.mobile.sdk.payments.payload.PaymentErrorPayload
import com.selviren.mobile.sdk.payments.payload.PaymentViewPayload
import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.util.hashCodeString
import com.selviren.mobile.sdk.util.TextFormatter
import com.selviren.mobile.sdk.core.communication.MessageQueueController
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.core.webview.WebViewBridgeMessage
import com.selviren.mobile.sdk.core.webview.WebViewWrapper
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentView as PaymentView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal data class AnalyticsEvent(
    val name: String,

    val level: EventLevel,

    val payloads: AnalyticsEventPayloads,

    val extraPayloads: MutableList<Payload>,

    val extraParams: MutableMap<String, String>
) {

    /**
     * Maps the AnalyticsEvent instance into key:value pairs.
     *
     */
    fun toMap(): Map<String, Any> {
        // Insertion order matters for duplicate keys: later puts replace earlier ones.
        val dictionary = mutableMapOf<String, Any>()

        val payloads = mutableMapOf<String, Any>().apply {
            // Metadata and merchant are keyed by their own category, so if a category equals one
            // of the fixed keys below, that later put replaces it.
            payloads.metadata.let { payload ->
                put(payload.category, payload.toMap())
            }
            put("device", payloads.device.toMap())
            payloads.merchant.let { payload ->
                put(payload.category, payload.toMap())
            }
            put("sdk", payloads.sdk.toMap())
            put("sdkConfig", payloads.sdkConfig.toMap())

            // Payloads not present by default
            payloads.messageBridge?.let { payloads -> put("messageBridge", payloads.toMap()) }
            payloads.webView?.let { payloads -> put("webView", payloads.toMap()) }
            payloads.webViewWrapper?.let { payloads -> put("webViewWrapper", payloads.toMap()) }
            payloads.webViewMessage?.let { payloads -> put("webViewMessage", payloads.toMap()) }
            payloads.bridgeMessage?.let { payloads -> put("bridgeMessage", payloads.toMap()) }
            payloads.paymentView?.let { payloads -> put("paymentView", payloads.toMap()) }
            payloads.messageQueueControllerPayload?.let { payloads -> put("messageQueueController", payloads.toMap()) }
            payloads.errorPayload?.let { payloads -> put("error", payloads.toMap()) }
            payloads.paymentsErrorPayload?.let { payloads -> put("paymentsError", payloads.toMap()) }
        }

        // Default and optional payloads go in first, so an extra payload whose payloadType matches
        // one of their keys replaces it.
        dictionary.putAll(payloads)

        // extraPayloads from builder generic actions
        extraPayloads.forEach { payload ->
            dictionary.put(payload.getPayloadType(), payload.toMap())
        }

        // extraParams from builder generic actions
        val hasExtraParams = extraParams.isNotEmpty()

        // The extraParams key is only written when there are params, so an empty map leaves no
        // key; it is written last and replaces any extra payload typed "extraParams".
        if (hasExtraParams) {
            val mapParams = mutableMapOf<String, Any>().apply {
                extraParams.forEach { (key, value) ->
                    put(key, value)
                }
            }
            dictionary["extraParams"] = mapParams
        }

        return dictionary
    }

    /**
     * A helper builder for gathering all the event related data and generate the correct event
     *
     */
    class AnalyticsEventBuilder(val name: String, val level: EventLevel) {

        /**
         * Actions applied to the [AnalyticsEvent] when it is built.
         */
        private val actions = mutableListOf<suspend (AnalyticsEvent) -> Unit>()

        /**
         * Build an AnalyticsEvent with all the needed information from the defined actions
         *
         */
        suspend fun build(sdkComponent: SdkComponent?): AnalyticsEvent {
            // Default payloads are created from level, component and name; actions below only
            // overwrite or fill in fields.
            val payloads = AnalyticsEventPayloads(level, sdkComponent, name)

            val extraPayloads = mutableListOf<Payload>()
            val extraParams = mutableMapOf<String, String>()

            // The lists and map are passed by reference, so actions that add to
            // event.extraPayloads or event.extraParams fill these same collections.
            val event = AnalyticsEvent(name, level, payloads, extraPayloads, extraParams)

            /**
             * The actions are triggered in the same order of addition,
             * so a value set by a later action overrides the one set by an earlier action.
             */
            actions.forEach { action ->
                action(event)
            }

            return event
        }

        /**
         * Add WebView information.
         * Only call this if you directly work with a WebView.
         * Otherwise the WebView information is already included by calling [addWebViewWrapper] .
         *
         * @param webView from which to include the information.
         */
        fun addWebView(webView: WebView?) {
            // The action returns this builder's Unit only after the launched block completes,
            // because coroutineScope waits for its children.
            addAction { event ->
                coroutineScope {
                    // The WebView is read on the main thread, and the enclosing coroutineScope
                    // suspends until this launch finishes, so build() does not return before the
                    // webView payload is set.
                    launch(Dispatchers.Main) {
                        val webViewUrl = webView?.url?.replace("file://", "")
                        val webViewHash = webView?.hashCodeString()

                        // Walk up the ContextWrapper chain to find the hosting Activity
                        var context: Context? = webView?.context
                        var activity: Activity? = null
                        // The walk ends at the first Activity, or at a Context that is not a
                        // ContextWrapper, in which case activityClassName stays null.
                        while (context is ContextWrapper) {
                            if (context is Activity) {
                                activity = context
                                break
                            }
                            val baseContext = context.baseContext
                            // A wrapper whose baseContext is itself would make the walk loop
                            // forever; this stops it at that point.
                            if (context == baseContext) break
                            context = baseContext
                        }
                        val activityClassName = activity?.javaClass?.name

                        event.payloads.webView = WebViewPayload(
                            webViewUrl = webViewUrl,
                            webViewInstanceId = webViewHash,
                            windowClassName = activityClassName
                        )
                    }
                }
            }
        }

        /**
         * Add WebViewWrapper information.
         * Only call this if you directly work with a WebViewWrapper.
         *
         * @param webViewWrapper from which to include the information.
         */
        fun addWebViewWrapper(webViewWrapper: WebViewWrapper?): AnalyticsEventBuilder {
            // The wrapper payloads are always set, even for null, with null fields in that case.
            addAction { event ->
                event.payloads.messageBridge = MessageBridgePayload(webViewWrapper?.messageBridge())
                event.payloads.webViewWrapper = WebViewWrapperPayload(
                    instanceId = webViewWrapper?.hashCodeString()
                )
            }

            // The WebView action is queued after the wrapper action, so an earlier addWebView call
            // for another WebView is overridden by this one.
            webViewWrapper?.webView?.let { webView ->
                addWebView(webView)
            }
            return this
        }

        /**
         * Add MessageQueueController information.
         * Only call this if you directly work with a MessageQueueController.

         * @param messageQueueController from which to include the information.
         */
        fun addMessageQueueControllerPayload(messageQueueController: MessageQueueController?) {
            addAction { event ->
                event.payloads.messageQueueControllerPayload = MessageQueueControllerPayload(
                    queueReceiverName = messageQueueController?.sessionId(),
                    missingQueueName = null,
                    queueIsReady = messageQueueController?.hasActionQueue()
                )
            }
        }

        /**
         * Add WebViewMessage information.
         * Only call this if you directly work with a WebViewMessage.
         * Otherwise, WebViewMessage information is already included by calling [addBridgeMessage].
         *
         * @param webViewMessage from which to include the information.
         */
        fun addWebViewMessage(webViewMessage: WebViewMessage?) {
            addAction { event ->
                event.payloads.webViewMessage = WebViewMessagePayload(
                    action = webViewMessage?.action,
                    sender = webViewMessage?.sender,
                    receiver = webViewMessage?.receiver,
                    id = webViewMessage?.messageId,
                    params = webViewMessage?.params
                )
            }
        }

        /**
         * Add WebViewBridgeMessage information.
         * Only call this if you directly work with a WebViewBridgeMessage.

         * @param bridgeMessage from which to include the information.
         */
        fun addBridgeMessage(bridgeMessage: WebViewBridgeMessage?): AnalyticsEventBuilder {
            // This replaces any messageBridge set by an earlier addWebViewWrapper with an empty
            // MessageBridgePayload, since later actions win.
            addAction { event ->
                event.payloads.messageBridge = MessageBridgePayload(null)
                event.payloads.bridgeMessage = BridgeMessagePayload(
                    action = bridgeMessage?.action,
                    receiverName = bridgeMessage?.receiverName
                )
            }

            // The nested WebViewMessage is queued as a separate action after this one, so it also
            // overrides an earlier addWebViewMessage.
            bridgeMessage?.message?.let { webViewMessage ->
                addWebViewMessage(webViewMessage)
            }
            return this
        }

        /**
         * Add PaymentView information.
         * Only call this if you directly work with a PaymentView.
         * This will include information of the view itself and the corresponding webview informations.
         *
         * @param paymentView from which to include the information.
         */
        fun addPaymentView(paymentView: ViewGroup?): AnalyticsEventBuilder {
            // A non-null ViewGroup that is not a PaymentViewAbstraction adds nothing at all, while
            // null still records a payload with null fields and isPaymentView false.
            if (paymentView == null || paymentView is PaymentViewAbstraction) {
                addAction { event ->
                    val paymentViewProxy = paymentView as? PaymentViewAbstraction
                    val paymentViewCategory = paymentViewProxy?.category
                    val paymentViewIsAvailable = paymentViewProxy?.isAvailable
                    val paymentViewIsLoaded = paymentViewProxy?.isLoaded()
                    val paymentViewIsPaymentView = paymentViewProxy is PaymentView
                    val paymentViewHash = paymentViewProxy?.hashCodeString()

                    // Walk up the ContextWrapper chain to find the hosting Activity
                    var context: Context? = paymentViewProxy?.context
                    var activity: Activity? = null
                    while (context is ContextWrapper) {
                        if (context is Activity) {
                            activity = context
                            break
                        }
                        val baseContext = context.baseContext
                        if (context == baseContext) break
                        context = baseContext
                    }
                    val activityClassName = activity?.javaClass?.name

                    event.payloads.paymentView = PaymentViewPayload(
                        category = paymentViewCategory,
                        isAvailable = paymentViewIsAvailable,
                        isLoaded = paymentViewIsLoaded,
                        deprecated = !paymentViewIsPaymentView,
                        instanceId = paymentViewHash,
                        windowClassName = activityClassName
                    )
                }

                (paymentView as? PaymentViewAbstraction)?.paymentView()?.paymentSDKController?.webView?.let { webView ->
                    addWebView(webView)
                }
            }

            return this
        }

        /**
         * Adds an extra param in the form of Pair<String, String>, skipped when its value is null
         */
        fun addPayload(payload: Pair<String, String>) {
            // Only the Pair's second value is checked; with a non-null String type this always
            // puts, replacing an earlier value for the same key.
            addAction { event ->
                payload.second?.let { event.extraParams.put(payload.first, it) }
            }
        }

        /**
         * Adds additional params in the form of Map<String, String>
         */
        fun addExtraParams(params: Map<String, String>) {
            // Keys already present are overwritten, so the last action to set a key decides its
            // value.
            addAction { event ->
                event.extraParams.putAll(params)
            }
        }

        /**
         * Add additional payload to the event, unless a payload of the same class is already present
         */
        fun addExtraPayload(extraPayload: Payload) {
            addAction { event ->
                if (event.extraPayloads.none { it::class == extraPayload::class }) {
                    event.extraPayloads.add(extraPayload)
                }
            }
        }

        /**
         * Add SDK information based on available values.
         *
         * @param sdkComponent from which to include the information.
         */
        fun addSdkInfo(sdkComponent: SdkIdentity?) {
            addAction { event ->
                val sdkVariant = TextFormatter.lowercase("full")
                val sdkBuild = 62.toString()
                val sdkProduct = sdkComponent?.productType?.toString()
                val sdkControllerEnabled = sdkComponent?.deprecated
                val supportedHandshakeFeatures = NativeFunctionsController.supportedHandshakeFeatures

                event.payloads.sdk = SdkInfoPayload(
                    variant = sdkVariant,
                    buildNumber = sdkBuild,
                    integration = sdkProduct,
                    deprecated = sdkControllerEnabled,
                    featureSet = supportedHandshakeFeatures
                )
            }
        }

        /**
         * Add the session id to the event metadata.
         *
         * @param sessionId the sessionId of the SDK events pipeline.
         */
        fun addSessionId(sessionId: String) {
            // The metadata object already exists on the payloads, so this mutates it instead of
            // replacing it.
            addAction { event -> event.payloads.metadata.sessionId = sessionId }
        }

        /**
         * Add Payments Error information based on available values.
         *
         * @param paymentError The [PaymentErrorPayload] to set.
         */
        fun addPaymentsError(paymentError: PaymentErrorPayload) {
            addAction { event -> event.payloads.paymentsErrorPayload = paymentError }
        }

        /**
         * Set Error information based on available values.
         *
         * This function is available for all event types, but only adds error information if EventLevel.Error is used.
         * @param errorName from which to include the information.
         * @param errorMessage from which to include the information.
         */
        fun addError(errorName: String, errorMessage: String) {
            addAction { event ->
                if (event.level == EventLevel.Error) {
                    event.payloads.errorPayload = ErrorPayload(
                        name = errorName,
                        message = errorMessage
                    )
                }
            }
        }

        /**
         * Register generic action to update [AnalyticsEvent] with additional data
         */
        fun addAction(action: suspend (AnalyticsEvent) -> Unit) {
            // Actions run in insertion order at build time; nothing is applied when they are
            // added, so data is read from the passed objects only during build.
            actions.add(action)
        }

        /**
         * Sets the error payload of an Error level event, like [addError].
         */
        class AddErrorAction(
            private val name: String?,
            private val message: String?,
            private val error: Throwable? = null
        ) : suspend (AnalyticsEvent) -> Unit {
            override suspend fun invoke(event: AnalyticsEvent) {
                if (event.level == EventLevel.Error) {
                    event.payloads.errorPayload = ErrorPayload(name = name, message = message ?: error?.message)
                }
            }
        }

    }
}
