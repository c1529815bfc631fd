/*
 * Keeps a locally cached asset in step with a remote copy. fetch first lets AssetCopier replace
 * local files, then sends a conditional GET on an I/O coroutine, using the Last-Modified value
 * held by the companion cache. A 200 body is parsed by remoteLoader. When that succeeds, the asset
 * and the response's Last-Modified precondition are persisted and load, validation and update
 * events are logged; a 304 or a failure only ends the fetch. compareAssets grades the new
 * precondition against the cached one, and recordValidation reports that grade with both
 * preconditions.
 */
package com.selviren.mobile.sdk.asset

import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon
import com.selviren.mobile.sdk.core.natives.network.NetworkManager
import com.selviren.mobile.sdk.analytics.AnalyticsEventType
import com.selviren.mobile.sdk.analytics.payloads.models.AssetValidationPayload
import com.selviren.mobile.sdk.component2.EventLogger
import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.assets.update.AssetCopier
import com.selviren.mobile.sdk.logging.SdkLog
import com.selviren.mobile.sdk.util.ErrorOrValue
import com.selviren.mobile.sdk.util.ValidationResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Request
import okhttp3.Response

/**
 * Subclasses supply the analytics events, the URL, the log tag and a second cache that stores the
 * Precondition received with the asset.
 */
internal abstract class AssetLoader<T>(component: SdkComponent?) : AssetCache<T>(component) {

    abstract val loadEvent: AnalyticsEventType

    abstract val updateEvent: AnalyticsEventType

    abstract val assetUrl: String

    abstract val logTag: String

    /**
     * Holds the Last-Modified value; when it is null, no If-Modified-Since header is sent and no
     * new precondition is built.
     */
    abstract val cache: AssetCache<Precondition>?

    private val client by lazy {
        // Built on first use, so a network manager present before the first fetch is preferred;
        // otherwise a client is taken from NetworkManager for this component.
        val networkManager: NetworkManager? = this.networkManager
        networkManager?.client() ?: NetworkManager.client(this)
    }

    /**
     * onComplete runs after the remote result is handled, whether the asset was updated, was not
     * modified or failed; it is not run when the request cannot be built.
     */
    fun fetch(onComplete: (() -> Unit)?) {
        // When the copier reports a newer asset, copy it and the cached precondition, then reload
        kotlin.runCatching {
            // Without an application the copy step is skipped, but the network fetch below still
            // runs.
            val applicationContext = KlarnaMobileSDKCommon.application?.applicationContext ?: return@runCatching
            val assetCopier = AssetCopier
            // Any failure while checking or copying is swallowed by runCatching, so the remote
            // fetch is still attempted.
            if (assetCopier.isAssetNewer(this, applicationContext, cache?.fileSpec)) {
                assetCopier.copyAssetToFile(applicationContext, this.fileSpec)
                assetCopier.copyAssetToFile(applicationContext, cache?.fileSpec)
                this.loadAsset(true)
            }
        }

        // Create network request for the asset
        val request: Request? = runCatching {
            Request.Builder()
                .url(assetUrl)
                .method("GET", null)
                .also {
                    // If-Modified-Since is sent only when a cached precondition exists, so the
                    // server can answer 304 instead of resending an unchanged body.
                    val lastModified = assetDataOrNull(this.cache)
                    if (lastModified != null) {
                        it.header(
                            "If-Modified-Since",
                            lastModified.lastModified
                        )
                    }
                }
                .build()
        }
            .onFailure { exception ->
                SdkLog.logError(this, "Failed to create a network request to fetch asset, message: ${exception.message}")
            }.getOrNull()

        // Shared by every outcome of the request; a null Response value, as in the 304 case,
        // yields no new asset, so only onComplete runs.
        val onResult: (ErrorOrValue<Throwable, Response?>) -> Unit = { result: ErrorOrValue<Throwable, Response?> ->
            runCatching {
                result.fold({ error: Throwable ->
                    logFetchFailure(this, error.message)
                    onComplete?.invoke()
                }, { response: Response? ->
                    val responseStr = response?.body?.string()
                    val newAssetData =
                        responseStr?.let {
                            // A body that remoteLoader cannot parse also leaves newAssetData null,
                            // so nothing is persisted or reported as updated.
                            remoteLoader.parse(it)?.let { asset ->
                                AssetData(asset, it)
                            }
                        }
                    if (newAssetData != null) {
                        // A missing Last-Modified header, or one that fails to wrap, leaves this
                        // null; the asset is still persisted and the cache is handed null.
                        val newLastModified =
                            runCatching { response?.header("Last-Modified")?.let { this.cache?.remoteLoader?.wrap(Precondition(it)) } }
                                .getOrNull()
                        EventLogger.logEvent(this, EventLogger.toEvent(loadEvent))
                        runCatching {
                            val onBundleAsset = this.cache?.loadAsset(false)
                            // True when the parsed remote asset equals the one currently loaded,
                            // which compareAssets treats as a sign that the contents did not
                            // change.
                            val isInMemory = newAssetData == loadAsset(false)
                            val validationResult =
                                compareAssets(newLastModified, onBundleAsset, inMemoryWasUsed = isInMemory)
                            recordValidation(
                                validationResult = validationResult,
                                onRemoteAsset = newLastModified,
                                onBundleAsset = onBundleAsset,
                                inMemoryWasUsed = isInMemory
                            )
                        }.onFailure { exception ->
                            val infoText = "Failed to validate asset, exception: ${exception.message}"
                            // A validation exception is reported as its own error event and does
                            // not stop the persisting below.
                            EventLogger.logEvent(
                                this,
                                EventLogger.createError(AnalyticsEventType.ASSET_VALIDATION_ERROR.eventName, infoText)
                            )
                        }
                        // Persisting comes after validation, so onBundleAsset above still held the
                        // previous precondition rather than the new one.
                        persistAsset(newAssetData)
                        this.cache?.persistAsset(newLastModified)
                        SdkLog.log(this, "$fileSpec updated to version: ${newLastModified?.data?.lastModified ?: "unknown"}")
                        val updateEventBuilder = EventLogger.toEvent(updateEvent)
                        // lastModified is attached only when the response carried the header.
                        newLastModified?.data?.lastModified?.let { updateEventBuilder.addPayload("lastModified" to it) }
                        EventLogger.logEvent(this, updateEventBuilder)
                    }
                    onComplete?.invoke()
                })
            }.onFailure { exception ->
                logFetchFailure(this, exception.message)
                onComplete?.invoke()
            }
        }
        request?.let {
            // Execute request on I/O optimized thread pool
            launch(Dispatchers.IO) {
                kotlin.runCatching {
                    // Runs synchronously on the IO dispatcher; an exception from building or
                    // executing the call becomes an Error result.
                    val response = client.newCall(request).execute()
                    when (response.code) {
                        200 -> {
                            // There's a new version of asset
                            onResult(ErrorOrValue.Value(response))
                        }
                        304 -> {
                            // No updates
                            SdkLog.log(this@AssetLoader, "${fileSpec.fileName} already up to date")
                            onResult(ErrorOrValue.Value(null))
                        }
                        else -> {
                            // Any code other than 200 or 304, for example 404 or 500, is treated
                            // as a fetch failure.
                            val errorMessage =
                                "Received an unexpected response code for ${fileSpec.fileName} at ${response.request.url}: ${response.code}"
                            SdkLog.log(this@launch, errorMessage)
                            onResult(ErrorOrValue.Error(Throwable(errorMessage)))
                        }
                    }
                }.onFailure {
                    onResult(ErrorOrValue.Error(it))
                }
            }
        }
    }

    /**
     * Maps the grade to an analytics event, with FAILURE logged as an error, and attaches both
     * preconditions plus whether the contents matched.
     */
    fun recordValidation(
        validationResult: ValidationResult,
        onRemoteAsset: AssetData<Precondition>?,
        onBundleAsset: AssetData<Precondition>?,
        inMemoryWasUsed: Boolean
    ) {
        val validationEvent = when (validationResult) {
            ValidationResult.SUCCESS ->
                EventLogger.toEvent(AnalyticsEventType.ASSET_VALIDATION_SUCCESS)
            ValidationResult.UNCERTAIN ->
                EventLogger.toEvent(AnalyticsEventType.ASSET_VALIDATION_UNCERTAIN)
            ValidationResult.FAILURE ->
                EventLogger.createError(AnalyticsEventType.ASSET_VALIDATION_FAILURE.eventName, null)
        }
        val payload = AssetValidationPayload(
            assetName = fileSpec,
            newPrecondition = onRemoteAsset?.data,
            cachedPrecondition = onBundleAsset?.data,
            sameContents = inMemoryWasUsed

        )
        validationEvent.addExtraPayload(payload)
        EventLogger.logEvent(this, validationEvent)
    }

    companion object {

        /**
         * Logged as an error event named by the subclass's logTag.
         */
        fun logFetchFailure(assetLoader: AssetLoader<*>, errorMessage: String?) {
            EventLogger.logEvent(
                assetLoader,
                EventLogger.createError(
                    assetLoader.logTag,
                    "Failed to fetch ${assetLoader.fileSpec.fileName} from remote, error: $errorMessage"
                )
            )
        }

        /**
         * Compares the previously persisted (onBundleAsset) and the fetched (inMemoryAsset) assets to check the validation result.
         */
        fun compareAssets(inMemoryAsset: AssetData<Precondition>?, onBundleAsset: AssetData<Precondition>?, inMemoryWasUsed: Boolean): ValidationResult {
            // An unparseable date string counts the same as a missing one.
            val inMemoryLastModifiedDate = inMemoryAsset?.data?.parseLastModified()
            val onBundleLastModifiedDate = onBundleAsset?.data?.parseLastModified()
            // Examples: with a cached date, a later remote date and differing contents give
            // SUCCESS, and the same date with the same contents gives SUCCESS. An earlier remote
            // date always gives FAILURE. No cached date combined with a remote date gives
            // UNCERTAIN.
            return when (onBundleLastModifiedDate) {
                null -> when (inMemoryLastModifiedDate) {
                    null -> ValidationResult.SUCCESS
                    else -> ValidationResult.UNCERTAIN
                }
                else -> when {
                    // The remote side has no date but a cached date exists: matching contents only
                    // raise the result to UNCERTAIN; otherwise it is FAILURE.
                    inMemoryLastModifiedDate == null -> {
                        if (inMemoryWasUsed) {
                            ValidationResult.UNCERTAIN
                        } else {
                            ValidationResult.FAILURE
                        }
                    }
                    inMemoryLastModifiedDate.after(onBundleLastModifiedDate) -> if (inMemoryWasUsed) {
                        ValidationResult.UNCERTAIN
                    } else {
                        ValidationResult.SUCCESS
                    }
                    // Date equality compares milliseconds, so identical header strings give equal
                    // dates here.
                    inMemoryLastModifiedDate == onBundleLastModifiedDate -> if (inMemoryWasUsed) {
                        ValidationResult.SUCCESS
                    } else {
                        ValidationResult.FAILURE
                    }
                    else -> ValidationResult.FAILURE
                }
            }
        }
    }
}
