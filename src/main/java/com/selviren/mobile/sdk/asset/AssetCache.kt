/*
 * Keeps one parsed asset of type T in memory and fills it from storage when needed. loadAsset
 * returns the in-memory copy unless refresh is set. Otherwise it tries persistenceReader's
 * file-system read, then its bundled-asset read. A bundled hit goes through persistAsset, which
 * updates memory at once and writes the source text on a background coroutine. Each in-memory
 * update calls onAssetChanged while the cache's own monitor is held. Subclasses supply the file
 * spec, readers, writer and analytics names, and initialize performs a first non-refresh load.
 */
package com.selviren.mobile.sdk.asset

import com.selviren.mobile.sdk.analytics.AnalyticsEventType
import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon
import com.selviren.mobile.sdk.component2.EventLogger
import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.fileloading.ResourceReader
import com.selviren.mobile.sdk.logging.SdkLog
import com.selviren.mobile.sdk.precondition.converter.PreconditionConverter
import com.selviren.mobile.sdk.preconditions.update.SortedMapConstructor
import com.selviren.mobile.sdk.preconditions.update.UpdateTask
import com.selviren.mobile.sdk.util.ComponentDelegate
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal abstract class AssetCache<T>(
    parentComponent: SdkComponent?,
) : SdkComponent, CoroutineScope {

    final override var parentComponent: SdkComponent? by ComponentDelegate(parentComponent)

    /**
     * Every write to this field happens under this instance's monitor. It stays null until a load
     * or persist produces an asset.
     */
    private var currentAsset: AssetData<T>? = null

    /**
     * Each cache owns its own Job, so the background writes started by persistAsset are its
     * children and stop if that Job is cancelled.
     */
    final override val coroutineContext: CoroutineContext = Dispatchers.IO + Job()

    abstract val fileSpec: AssetFile

    abstract val remoteLoader: PreconditionConverter<T>

    abstract val persistenceReader: ResourceReader<T>

    abstract val fileWriter: UpdateTask<T>

    abstract val assetName: String

    abstract val failureEvent: AnalyticsEventType

    /**
     * Hook run after each in-memory update while the lock is held. It also receives null when a
     * bundled load yields nothing.
     */
    open fun onAssetChanged(config: AssetData<T>?) {}

    @Synchronized
    fun setCurrentAsset(assetData: AssetData<T>?) {
        currentAsset = assetData
        onAssetChanged(assetData)
    }

    @Synchronized
    fun getCurrentAsset(): AssetData<T>? {
        return currentAsset
    }

    /**
     * With refresh set to true, the in-memory copy is skipped and storage is read again. The inner
     * reads turn their exceptions into null, and any other exception reaches getOrElse, which logs
     * it and returns null.
     */
    fun loadAsset(refresh: Boolean): AssetData<T>? {
        return runCatching {
            val asset = if (refresh) {
                null
            } else {
                currentAsset
            }

            if (asset != null) {
                return@runCatching asset
            }

            // The persisted file is tried first, the bundled asset only when that yields nothing.
            return@runCatching persistenceReader
                .runCatching {
                    val source = readFromFileSystem()
                    val data = resourceSpec.parse(source)
                    if (data != null) {
                        AssetData(data = data, source = source)
                    } else {
                        null
                    }
                }
                .getOrNull()
                ?.also { assetData ->
                    synchronized(this) {
                        currentAsset = assetData
                        onAssetChanged(assetData)
                    }
                    // Logged each time an asset is obtained from the persisted file.
                    failureEvent
                        .let(EventLogger::toEvent)
                        .let { EventLogger.logEvent(this, it) }
                } ?: persistenceReader
                .run {
                    persistenceReader
                        .runCatching {
                            val source = readFromAssets()
                            val data = resourceSpec.parse(source)
                            if (data != null) {
                                val assetData = AssetData(data = data, source = source)
                                persistAsset(assetData)
                                assetData
                            } else {
                                null
                            }
                        }
                        .getOrNull()
                }
                .also { assetData -> setCurrentAsset(assetData) }
                .let { currentAsset }
        }.getOrElse { error ->
            SdkLog.e(
                component = this,
                message = "Failed to load $fileSpec, error: ${error.message}"
            )
            val eventBuilder = EventLogger.createError(
                assetName,
                "Failed to load ${fileSpec.persistedFileName} from persistence, error: ${error.message}"
            )
            EventLogger.logEvent(this, eventBuilder)
            null
        }
    }

    /**
     * Null input does nothing. Memory is updated before this returns, but the file write is
     * asynchronous and its failures are only logged, so the caller cannot tell whether storage was
     * updated.
     */
    fun persistAsset(assetData: AssetData<T>?) {
        runCatching {
            assetData?.let { assetData ->
                synchronized(this) {
                    currentAsset = assetData
                    onAssetChanged(assetData)
                }
                launch(Dispatchers.IO) {
                    fileWriter.runCatching {
                        // An asset without source text stays in memory but is never written to a
                        // file.
                        assetData.source?.let { source ->
                            SortedMapConstructor.atomicWriteData(
                                fileName = preconditions.persistedFileName,
                                source = source,
                                context = KlarnaMobileSDKCommon.application?.applicationContext,
                            )
                        }
                    }.onFailure { error ->
                        SdkLog.e(
                            fileWriter,
                            "Failed to write ${fileWriter.preconditions.persistedFileName} to file, error: ${error.message}"
                        )
                        EventLogger.logEvent(
                            fileWriter,
                            EventLogger.createError(
                                fileWriter.failureKey,
                                "Failed to update ${fileWriter.preconditions.persistedFileName} file, error: ${error.message}"
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Loads [cache]'s asset from storage or the bundle, so it is in memory before any fetch.
     */
    fun register(cache: AssetCache<*>) {
        cache.loadAsset(false)
    }

    fun initialize() = register(this)

    companion object {
        // Returns null for a null cache or a failed load; otherwise it unwraps the data from a
        // non-refresh load.
        fun <T> assetDataOrNull(cache: AssetCache<T>?): T? {
            val assetData = cache?.loadAsset(false)
            return assetData?.data
        }
    }

}
