/*
 * Builds the full payload of one analytics event: five required parts (event metadata, device,
 * host app, SDK info and config version) and optional parts that start as null and can be set
 * after construction because they are vars. The secondary constructor fills the required parts
 * from a level, an optional component and an event name. It reads Build, AppInfo, the component's
 * analytics manager, options and config manager, and the private companion helpers. The helpers
 * that read the minimum SDK, target SDK and Kotlin version turn any failure into null, so those
 * fields are simply left empty.
 */
package com.selviren.mobile.sdk.analytics.event.payload

import android.os.Build
import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.analytics.EventLevel
import com.selviren.mobile.sdk.analytics.AnalyticsManager
import com.selviren.mobile.sdk.analytics.payloads.models.BridgeMessagePayload
import com.selviren.mobile.sdk.analytics.payloads.models.DeviceInfoPayload
import com.selviren.mobile.sdk.analytics.payloads.models.ErrorPayload
import com.selviren.mobile.sdk.analytics.payloads.models.MerchantInfoPayload
import com.selviren.mobile.sdk.analytics.payloads.models.MessageBridgePayload
import com.selviren.mobile.sdk.analytics.payloads.models.MessageQueueControllerPayload
import com.selviren.mobile.sdk.analytics.payloads.models.MetadataPayload
import com.selviren.mobile.sdk.analytics.payloads.models.SdkConfigPayload
import com.selviren.mobile.sdk.analytics.payloads.models.SdkInfoPayload
import com.selviren.mobile.sdk.analytics.payloads.models.WebViewMessagePayload
import com.selviren.mobile.sdk.analytics.payloads.models.WebViewPayload
import com.selviren.mobile.sdk.analytics.payloads.models.WebViewWrapperPayload
import com.selviren.mobile.sdk.payments.payload.PaymentErrorPayload
import com.selviren.mobile.sdk.payments.payload.PaymentViewPayload
import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.config.manager.ConfigManager
import com.selviren.mobile.sdk.util.AppInfo
import com.selviren.mobile.sdk.util.TextFormatter
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Class that serves as the main container for all parts of the payload of an analytics event.
 * Part of the data models related to analytics payloads.
 */
internal data class AnalyticsEventPayloads(
    val metadata: MetadataPayload,
    val device: DeviceInfoPayload,
    val merchant: MerchantInfoPayload,
    var sdk: SdkInfoPayload,
    val sdkConfig: SdkConfigPayload,
    var messageBridge: MessageBridgePayload? = null,
    var webView: WebViewPayload? = null,
    var webViewWrapper: WebViewWrapperPayload? = null,
    var message: Any? = null,
    var webViewMessage: WebViewMessagePayload? = null,
    var bridgeMessage: BridgeMessagePayload? = null,
    var paymentView: PaymentViewPayload? = null,
    var messageQueueControllerPayload: MessageQueueControllerPayload? = null,
    var errorPayload: ErrorPayload? = null,
    var paymentsErrorPayload: PaymentErrorPayload? = null
) {

    /**
     * Constructor for creating an [AnalyticsEventPayloads] instance with default overrideable values.
     * @param level Log level of the analytics event being constructed.
     * @param component [SdkComponent] instance provided by whichever class created this analytics event.
     * @param name Identifying name of the analytics event being constructed.
     */
    constructor(
        level: EventLevel,
        component: SdkComponent?,
        name: String
    ) : this(
        MetadataPayload(
            timestamp = formatTimestamp(),
            eventName = name,
            sessionId = component?.analyticsManager?.sessionId,
            appSessionId = AnalyticsManager.uuid.value,
            level = level,
        ),
        DeviceInfoPayload(
            model = Build.MODEL,
            osVersion = Build.VERSION.RELEASE,
        ),
        MerchantInfoPayload(
            appName = AppInfo.getAppName(),
            packageName = AppInfo.getPackageName(),
            version = AppInfo.getVersionName(),
            buildNumber = AppInfo.getVersionCode(),
            minimumOSVersion = readMinSdkVersion(),
            targetOSVersion = readTargetSdkVersion(),
            kotlinVersion = readKotlinVersion(),
        ),
        SdkInfoPayload(
            variant = TextFormatter.lowercase("full"),
            buildNumber = 62.toString(),
            integration = component?.optionsController?.integration?.productType?.toString(),
            deprecated = component?.optionsController?.integration?.deprecated,

            featureSet = NativeFunctionsController.supportedHandshakeFeatures
        ),
        SdkConfigPayload(
            readConfigVersion(component)
        )
    )

    /**
     * The helpers live in the companion because the secondary constructor calls them inside its
     * this(...) delegation, where Kotlin does not allow instance members to be used yet.
     */
    private companion object {

        /** Current time in seconds with microsecond digits, always formatted with English symbols. */
        fun formatTimestamp(): String =
            DecimalFormat("0.000000", DecimalFormatSymbols(Locale.ENGLISH))
                .format(System.currentTimeMillis() / 1000.0)

        // Returns the host app's minSdkVersion as text, or null when no application is registered
        // or the device runs below API 24.
        fun readMinSdkVersion(): String? =
            try {
                val applicationContext = KlarnaMobileSDKCommon.application?.applicationContext
                // ApplicationInfo.minSdkVersion only exists from API 24 (N), so older devices get
                // null instead of a failed field access.
                if (applicationContext != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    applicationContext.applicationInfo.minSdkVersion.toString()
                } else {
                    null
                }
            } catch (e: Throwable) {
                // Catches Throwable, not just Exception, so errors raised while reading app info
                // also become null.
                null
            }

        fun readTargetSdkVersion(): String? =
            try {
                // The application may not be registered yet; the safe calls then make the whole
                // chain null.
                val applicationContext = KlarnaMobileSDKCommon.application?.applicationContext
                // Unlike the minimum SDK, targetSdkVersion needs no API level check and is read on
                // every version.
                applicationContext?.applicationInfo?.targetSdkVersion?.toString()
            } catch (e: Throwable) {
                // Any failure while reading leaves the target version null.
                null
            }

        fun readKotlinVersion(): String? =
            try {
                // The Kotlin standard library version on the classpath at run time, formatted as
                // major.minor.patch.
                KotlinVersion.CURRENT.toString()
            } catch (e: Throwable) {
                // Failure to read the version leaves the field null instead of failing event
                // construction.
                null
            }

        // Reads the version from the current config asset's metadata, and returns null when no
        // asset is loaded or any level of it is missing.
        fun readConfigVersion(component: SdkComponent?): String? {
            // Prefers the component's own config manager. Otherwise it falls back to
            // ConfigManager.getInstance, which is also passed the component and so may receive
            // null.
            val configManager = component?.configManager ?: ConfigManager.getInstance(component)
            // The manager's monitor is held only while getCurrentAsset runs, and the version is
            // read after it is released.
            val currentData = synchronized(configManager) { configManager.getCurrentAsset() }

            // Any null along data, meta or version yields null for the config version.
            return currentData?.data?.meta?.version
        }
    }
}
