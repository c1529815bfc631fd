/*
 * Builds and wires a payment web view for a given payment view entirely in its constructor. It
 * creates per-instance managers, registers the primary web view wrapper and fifteen message
 * delegates, attaches loading, navigation and download handlers, adds the hidden web view to the
 * payment view, and loads a local HTML wrapper file with fixed query parameters. After
 * construction, outgoing messages go through sendMessage, which marks the message's action type as
 * PENDING in pendingActions before handing the message to the native function layer.
 * setActionState changes only actions that already have a state, and warns and logs an analytics
 * event when a pending action is requested again. The failures caught during setup are logged or
 * dropped and do not stop construction.
 */
package com.selviren.mobile.sdk.component3

import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import com.selviren.mobile.DebugManager
import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon
import com.selviren.mobile.sdk.api.KlarnaResourceEndpoint
import com.selviren.mobile.sdk.api.component.KlarnaComponent
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentView
import com.selviren.mobile.sdk.bridge.PaymentViewAbstraction
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.communication.params.actionType
import com.selviren.mobile.sdk.core.natives.PaymentComponents
import com.selviren.mobile.sdk.core.natives.apifeatures.ApiFeaturesManager
import com.selviren.mobile.sdk.core.natives.browser.SandboxBrowserController
import com.selviren.mobile.sdk.core.natives.delegates.ApiFeaturesDelegate
import com.selviren.mobile.sdk.core.natives.delegates.ComponentStatusDelegate
import com.selviren.mobile.sdk.core.natives.delegates.ExperimentsDelegate
import com.selviren.mobile.sdk.core.natives.delegates.ExternalAppDelegate
import com.selviren.mobile.sdk.core.natives.delegates.ExternalBrowserDelegate
import com.selviren.mobile.sdk.core.natives.delegates.HandshakeDelegate
import com.selviren.mobile.sdk.core.natives.delegates.HttpRequestDelegate
import com.selviren.mobile.sdk.core.natives.delegates.InternalBrowserDelegate
import com.selviren.mobile.sdk.core.natives.delegates.LoggingDelegate
import com.selviren.mobile.sdk.core.natives.delegates.MerchantEventDelegate
import com.selviren.mobile.sdk.core.natives.delegates.PaymentsResponseDelegate
import com.selviren.mobile.sdk.core.natives.delegates.PersistenceDelegate
import com.selviren.mobile.sdk.core.natives.delegates.SDKMovingFullscreenDelegate
import com.selviren.mobile.sdk.core.natives.delegates.SandboxInternalBrowserDelegate
import com.selviren.mobile.sdk.core.natives.delegates.SeparateFullscreenDelegate
import com.selviren.mobile.sdk.core.natives.experiments.ExperimentsManager
import com.selviren.mobile.sdk.core.natives.network.NetworkManager
import com.selviren.mobile.sdk.core.natives.options.OptionsController
import com.selviren.mobile.sdk.core.natives.permissions.PermissionsController
import com.selviren.mobile.sdk.core.webview.KlarnaWebView
import com.selviren.mobile.sdk.core.webview.WebViewRegistry
import com.selviren.mobile.sdk.core.webview.WebViewType
import com.selviren.mobile.sdk.core.webview.navigation.PaymentUrlLoadingHandler
import com.selviren.mobile.sdk.core.webview.navigation.SandboxNavigationHandler
import com.selviren.mobile.sdk.core.webview.download.DownloadHandler
import com.selviren.mobile.sdk.a.a as SdkRootComponent
import com.selviren.mobile.sdk.analytics.AnalyticsEventType
import com.selviren.mobile.sdk.analytics.AnalyticsManager
import com.selviren.mobile.sdk.analytics.ComponentAnalyticsManager
import com.selviren.mobile.sdk.payments.payload.PaymentActionPayload
import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.component2.EventLogger.logEvent
import com.selviren.mobile.sdk.component2.EventLogger.toEvent
import com.selviren.mobile.sdk.a.Integration.Payments as PaymentsKey
import com.selviren.mobile.sdk.internal.io.assets.controllers.AssetsController
import com.selviren.mobile.sdk.lifecycle2.DefaultComponent
import com.selviren.mobile.sdk.config.manager.ConfigManager
import com.selviren.mobile.sdk.kpwrapper.KpWrapperProvider
import com.selviren.mobile.sdk.lifecycle.LifecycleStep
import com.selviren.mobile.sdk.logging.SdkLog
import com.selviren.mobile.sdk.util.ComponentDelegate
import com.selviren.mobile.sdk.util.IdGenerator
import com.selviren.mobile.sdk.util.TextFormatter
import java.io.File
import java.lang.ref.WeakReference

/**
 * A Payment component class responsible for managing the lifecycle and interactions with a payment view.
 *
 * This class implements [SdkComponent] and integrates various components for analytics, configuration management,
 * asset handling, debugging, network operations, permissions, and web view interactions, etc. to provide a
 * comprehensive payment experience.
 *
 */
internal class PaymentController(
    val paymentView: PaymentViewAbstraction
) : SdkComponent {

    /**
     * Delegated to ComponentDelegate over paymentView; the init block reads its resourceEndpoint
     * to pick the wrapper endpoint, and falls back to ALTERNATIVE_1 when this property or its
     * endpoint is null.
     */
    override val klarnaComponent: KlarnaComponent? by ComponentDelegate(paymentView)

    var ready = false

    override val networkManager = NetworkManager(this)
    /**
     * Each controller wraps a fresh AnalyticsManager built with a newly generated id string, so
     * every controller gets its own id.
     */
    override val analyticsManager = ComponentAnalyticsManager(this, AnalyticsManager(this, IdGenerator.generateUuid().toString()))

    // A new instance is always used here; it only becomes the shared one if none is set yet
    override val configManager: ConfigManager = synchronized(ConfigManager) {
        // Locking on the ConfigManager companion makes the null check and the assignment one step,
        // so two controllers built at the same time cannot both install themselves as the shared
        // instance.
        ConfigManager(this).also { if (ConfigManager.instance == null) ConfigManager.instance = it }
    }
    override val assetsController = DefaultComponent(this)
    override val debugManager = DebugManager()
    /**
     * The flag is true for any PaymentViewAbstraction that is not the dedicated payment view type;
     * the integration built from it is later passed to the web view.
     */
    override val optionsController = OptionsController(PaymentsKey(paymentView !is KlarnaPaymentView))
    override val permissionsController = PermissionsController(this)
    override val experimentsManager = ExperimentsManager(this)
    override val apiFeaturesManager = ApiFeaturesManager(this)
    override val sandboxBrowserController = SandboxBrowserController(this)
    /**
     * Always reads as null and discards any assigned value, so this controller acts as a root with
     * no parent component.
     */
    override var parentComponent: SdkComponent?
        get() = null
        set(value) {}
    /**
     * Holds the stepStates map that setActionState reads and writes under that map's own lock.
     */
    val pendingActions = ChildComponent(this)
    /**
     * All web view wiring in init goes through this object's webViewBridge and nativeFunctions,
     * and every delegate below is registered on it.
     */
    val webViewManager = SdkRootComponent(this)

    /**
     * Declared after optionsController because property initializers run in declaration order;
     * moving it higher would read optionsController before it is set.
     */
    val webView = KlarnaWebView(
        paymentView.context,
        optionsController.integration
    )

    /**
     * These delegates are created here and registered on webViewManager in init, which runs only
     * after all property initializers above it have run.
     */
    val paymentsResponseDelegate = PaymentsResponseDelegate(this)
    val externalAppDelegate = ExternalAppDelegate()
    val handshakeDelegate = HandshakeDelegate()
    val internalBrowserDelegate = InternalBrowserDelegate()
    val sandboxInternalBrowserDelegate = SandboxInternalBrowserDelegate()
    val externalBrowserDelegate = ExternalBrowserDelegate()
    val persistenceDelegate = PersistenceDelegate()
    val loggingDelegate = LoggingDelegate()
    val sdkMovingFullscreenDelegate = SDKMovingFullscreenDelegate(true)
    val separateFullscreenDelegate = SeparateFullscreenDelegate()
    val experimentsDelegate = ExperimentsDelegate()
    val apiFeaturesDelegate = ApiFeaturesDelegate()
    val componentStatusDelegate = ComponentStatusDelegate()
    val httpRequestDelegate = HttpRequestDelegate()
    val merchantEventDelegate = MerchantEventDelegate()

    /**
     * Set first in init, so it is true even when later setup steps fail.
     */
    var initialized = false

    init {
        initialized = true
        try {
            // Without an application context the config fetch is skipped; the thrown exception
            // lands in the catch below and is only logged.
            if (KlarnaMobileSDKCommon.application?.applicationContext == null) {
                throw NullPointerException("Failed to retrieve application context")
            }
            configManager.fetch(AssetsController.DestroyAction(assetsController))
        } catch (throwable: Throwable) {
            SdkLog.logError(from = this, message = "Failed to initialize assets, error: ${throwable.message}")
        }

        // Track payment controller init event
        toEvent(AnalyticsEventType.PAYMENTS_CONTROLLER_INIT).also { event ->
            event.addPaymentView(paymentView)
            event.addWebView(webView)
            logEvent(this, event)
        }

        val category = paymentView.category
        try {
            // A null wrapper registers nothing and only logs an error; a non-null wrapper goes
            // into the global WebViewRegistry and becomes the primary owned web view before the
            // attach event is logged.
            webViewManager.webViewBridge.createWebViewWrapper(
                webView,
                WebViewType.PRIMARYOWNED,
                category
            )?.let { webViewWrapper ->
                WebViewRegistry.getInstance().add(webViewWrapper)
                webViewManager.nativeFunctions.addPrimaryOwnedWebView(webViewWrapper)
                toEvent(AnalyticsEventType.ATTACH_WEB_VIEW).also { event ->
                    event.addWebView(webView)
                    logEvent(webViewManager, event)
                }
                SdkLog.logDebug(webViewManager, "Added primary owned webView")
            } ?: SdkLog.logError(webViewManager, "Failed to add primary owned webView. Error: Failed adding the webView to state controller")
        } catch (throwable: Throwable) {
            // failures while attaching the web view are ignored
        }

        // Runs even when attaching the primary web view failed above, because that failure does
        // not end init.
        webViewManager.nativeFunctions.createFullscreenWebView()

        // The view and the web view are passed through WeakReference, so this registration alone
        // does not keep them from being garbage collected; the callbacks come from
        // paymentView.paymentView() and may be null.
        webViewManager.nativeFunctions.registerIntegrationComponents(
            PaymentComponents(
                WeakReference(paymentView),
                WeakReference(webView),
                paymentView.paymentView()?.callbacks
            )
        )

        // Registers all fifteen delegates created above on webViewManager.
        webViewManager.run {
            registerDelegate(paymentsResponseDelegate)
            registerDelegate(handshakeDelegate)
            registerDelegate(internalBrowserDelegate)
            registerDelegate(sandboxInternalBrowserDelegate)
            registerDelegate(externalAppDelegate)
            registerDelegate(persistenceDelegate)
            registerDelegate(externalBrowserDelegate)
            registerDelegate(loggingDelegate)
            registerDelegate(sdkMovingFullscreenDelegate)
            registerDelegate(separateFullscreenDelegate)
            registerDelegate(experimentsDelegate)
            registerDelegate(apiFeaturesDelegate)
            registerDelegate(componentStatusDelegate)
            registerDelegate(httpRequestDelegate)
            registerDelegate(merchantEventDelegate)
        }

        // The URL loading handler gets this controller as its parent before it is attached as the
        // web view client.
        PaymentUrlLoadingHandler(
            webViewManager,
            paymentView
        ).also { handler -> handler.parentComponent = this }.also { paymentUrlLoadingHandler ->
            val paymentSandboxNavigationHandler = SandboxNavigationHandler(this)
            // Clients, the download listener and the layout are set only while the web view has no
            // parent, so this block adds it to paymentView at most once.
            if (webView.parent == null) {
                webView.webViewClient = paymentUrlLoadingHandler
                webView.webChromeClient = paymentSandboxNavigationHandler
                webView.setDownloadListener(DownloadHandler(this, webView, false))
                // Starts hidden while filling paymentView at full width and height.
                webView.visibility = View.INVISIBLE
                paymentView.addView(webView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

                // Resolves to the absolute path of kp_index.html under the app's files directory,
                // or to null when there is no application context or the lookup throws.
                val kpWrapperPath: String? = run {
                    var localPath: String? = null
                    try {
                        val applicationContext = KlarnaMobileSDKCommon.application?.applicationContext
                        if (applicationContext != null) {
                            val filesDir: File? = applicationContext.filesDir
                            val kpWrapperFile: File = File(filesDir, "kp_index.html")
                            localPath = kpWrapperFile.absolutePath
                        }
                    } catch (throwable: Throwable) {
                        SdkLog.logError(KpWrapperProvider.Companion, "Failed to open kp wrapper file, exception: ${throwable.message}")
                    }
                    localPath
                }
                // With no path, nothing is loaded into the web view.
                if (kpWrapperPath == null) {
                    SdkLog.logError(this, "Failed to get wrapper path, unable to initialize Klarna Payments. This is a fatal error.")
                } else {
                    Uri.parse("file://$kpWrapperPath")?.let { uri: Uri ->
                        val uriBuilder: Uri.Builder = uri.buildUpon()
                        uriBuilder.appendQueryParameter("mockkp", "true")
                        uriBuilder.appendQueryParameter("storeall", "true")
                        uriBuilder.appendQueryParameter("loglevel", "0")
                        val endpoint: KlarnaResourceEndpoint = klarnaComponent?.resourceEndpoint ?: KlarnaResourceEndpoint.ALTERNATIVE_1
                        uriBuilder.appendQueryParameter("endpoint", endpoint.alternative.wrapperName)
                        debugManager.applyDebugSettings(paymentView.context)
                        try {
                            // File access is turned on just before the load because the page is a
                            // file URL; a failure here is logged and leaves the page unloaded.
                            webView.settings.allowFileAccess = true
                            webView.loadUrl(uriBuilder.build().toString())
                        } catch (throwable: Throwable) {
                            SdkLog.logError(from = this, "Failed to load url, exception: ${throwable.message}")
                        }
                    }
                }
            }
        }
    }

    /**
     * Behaves exactly like sendMessage, including the marking of the action as pending.
     */
    fun a(message: WebViewMessage) = sendMessage(message)

    /**
     * When the message's params carry an action type, that action is marked PENDING before the
     * message goes to nativeFunctions, so sending the same action again before its state changes
     * triggers the repeat warning in setActionState.
     */
    fun sendMessage(message: WebViewMessage) {

        message.params.actionType?.let { action -> setActionState(action, ActionState.PENDING) }

        webViewManager.nativeFunctions.sendMessage(message)
    }

    /**
     * A null name does nothing. Example: stepStates holds an action as IDLE; the first send makes
     * it PENDING, and a second send while it is still PENDING logs a warning and a
     * PAYMENT_ACTION_REQUEST_PENDING event while the state stays PENDING. Any exception inside the
     * lock is logged, not thrown.
     */
    fun setActionState(actionName: LifecycleStep?, state: ActionState) {
        actionName?.let {
            pendingActions.run {
                // Locking on stepStates makes the read, the check and the write for one action
                // atomic against concurrent senders.
                synchronized(stepStates) {
                    kotlin.runCatching {
                        // only actions that already have a state get updated
                        stepStates[actionName]?.let { currentState ->
                            if (currentState == ActionState.PENDING && state == ActionState.PENDING) {
                                // The warning names the action as a camel-cased method name built
                                // by TextFormatter.toCamelCase, followed by ().
                                SdkLog.logWarning(
                                    from = this,
                                    message = "Klarna's ${TextFormatter.toCamelCase(actionName.name)}() " +
                                        "method was called multiple times while its result is pending."
                                )

                                toEvent(AnalyticsEventType.PAYMENT_ACTION_REQUEST_PENDING)
                                    .also { event ->
                                        event.addExtraPayload(PaymentActionPayload.create(actionName))
                                        logEvent(this, event)
                                    }
                            }
                            // Also runs in the repeat case, so a repeated PENDING request leaves
                            // the state at PENDING.
                            stepStates[actionName] = state
                        }
                    }.onFailure {
                        SdkLog.logError(from = this, message = "Failed to update action state. Error: ${it.message}")
                    }
                }
            }
        }
    }
}
