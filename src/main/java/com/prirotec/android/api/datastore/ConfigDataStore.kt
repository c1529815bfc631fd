/*
 * Keeps remote configuration and feature flags in a proto DataStore and answers flag lookups from
 * an in-memory cache. saveConfig writes a server response into the store, and the dev-flag methods
 * write local overrides. Each emission of valuesFlow refreshes the cached config and the merged
 * feature map that the lookups read. Because a coroutine started in the constructor fills the
 * cache, lookups before the first emission see the default config and an empty map, so isOn
 * returns false.
 */
package com.prirotec.android.api.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import com.prirotec.android.api.data.FeatureVariation
import com.prirotec.android.api.ext.convert
import com.prirotec.android.api.ext.convertToProto
import com.prirotec.android.api.repository.FeatureFlagsProvider
import com.prirotec.android.api.services.FeatureFlag
import com.prirotec.android.api.services.dto.DtoUserConfig
import java.io.InputStream
import kotlin.properties.ReadOnlyProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class ConfigDataStore(
    context: Context,
    dataStore: ReadOnlyProperty<Context, DataStore<ConfigData>>,
    scope: CoroutineScope
) : BaseDataStoreManager<ConfigData, ConfigData.Builder>(context, dataStore), FeatureFlagsProvider {

    private var config: ConfigData = ConfigData.getDefaultInstance()

    override var featureMap: Map<String, FeatureVariation> = emptyMap()

    /**
     * Collects for as long as scope stays active, and replaces config and featureMap together on
     * each emission, so flag reads never touch the store.
     */
    init {
        scope.launch {
            valuesFlow.collect {
                config = it
                featureMap = getFeatureMap(it)
            }
        }
    }

    override suspend fun setDevFeatureFlag(serverName: String, variation: FeatureVariation?) {
        updateValueAsync { putDevFlags(serverName, (variation?.data).convertToProto()) }
    }

    override suspend fun clearDevFlag(serverName: String) {
        updateValueAsync { removeDevFlags(serverName) }
    }

    override suspend fun clearDevFlags() {
        updateValueAsync { clearDevFlags() }
    }

    override fun getFeatureBoolFlow(flag: FeatureFlag): Flow<Boolean> {
        return getFeatureBoolFlow(flag.serverName)
    }

    /**
     * Unlike featureMap, this rebuilds the merged map from each stored value, so collectors see
     * changes without going through the cache.
     */
    override val featuresFlow: Flow<Map<String, FeatureVariation>>
        get() = valuesFlow.map { getFeatureMap(it) }

    override fun getFlagVariation(serverName: String): FeatureVariation? {
        return featureMap[serverName]
    }

    override val defaultInstance: ConfigData
        get() = ConfigData.getDefaultInstance()

    override val featureFlagsRaw: List<String>
        get() = featureMap.filterValues { it.boolVal }
            .keys
            .toList()

    /**
     * Gives null rather than an empty string when no flag is on; with flags a and b on, it gives
     * "a,b".
     */
    override val featureFlagsSplit: String?
        get() = featureFlagsRaw
            .takeIf { it.isNotEmpty() }
            ?.joinToString(",")

    /**
     * Keeps only server-listed flags that are also on: server flags [a, b] with on flags [b, c]
     * give "b", and no overlap gives null.
     */
    val mobileApiHeaderFlags: String?
        get() = config.serverFlagsList
            .intersect(featureFlagsRaw)
            .takeIf { it.isNotEmpty() }
            ?.joinToString(",")

    fun getSeasonalUrl(key: String): String? {
        val image = config.imagesMap?.get(key)
        return image
    }

    override fun isOn(flag: String): Boolean {
        return getFlagVariation(flag)?.let { it.boolVal } ?: false
    }

    override fun areAnyFlagsTurnedOn(vararg featureFlags: String) = featureFlags.any { isOn(it) }

    /**
     * Replaces the server-derived fields wholesale but leaves dev flags alone, so local overrides
     * survive a refresh and still win in getFeatureMap.
     */
    suspend fun saveConfig(config: DtoUserConfig) {
        updateValueAsync {
            clearServerFlags()
            clearFeatures()
            addAllServerFlags(config.serverFeatureFlags)
            // The elvis branch runs only when features is null, because forEach returns Unit; each
            // featureFlagStrings entry is then stored as true.
            config.features?.forEach {
                putFeatures(it.code, it.variation.run {
                    // Maps become JSONObject (null if construction throws), lists become
                    // JSONArray, and other values pass through unchanged before proto conversion.
                    when (this) {
                        is Map<*, *> -> runCatching { JSONObject(this) }.getOrNull()
                        is List<*> -> JSONArray(this)
                        else -> this
                    }
                }.convertToProto())
            } ?: config.featureFlagStrings?.forEach {
                putFeatures(it, true.convertToProto())
            }
            val algoliaData = config.algoliaIndexes
            // Missing strings are stored as empty and missing batch settings as 0, so these
            // setters never receive null.
            setAlgoliaSearchIndex(algoliaData?.searchIndex ?: "")
            setAlgoliaQuerySuggestionIndex(algoliaData?.querySuggestionIndex ?: "")
            setJaneContext(config.janeContext ?: "")
            val settings = config.settings
            setBatchSize(settings?.batchSize ?: 0)
            setBatchTime(settings?.batchTime ?: 0)
            clearSponsoredPositions()
            addAllSponsoredPositions(config.sponsoredDealPositions?.positions ?: emptyList())
            clearImages()
            config.images?.forEach { (key, value) -> putImages(key, value) }
        }
    }

    /**
     * Server features are tagged false and dev flags true. putAll lets a dev flag replace a
     * feature with the same key, so features {a: x} plus dev flags {a: y} give a -> y. Empty keys
     * are dropped afterwards.
     */
    private fun getFeatureMap(data: ConfigData): Map<String, FeatureVariation> {
        return data.featuresMap
            .map { it.key to FeatureVariation(it.value.convert(), false) }
            .toMap()
            .toMutableMap()
            .apply {
                // Dev flags take precedence over server-provided features
                putAll(data.devFlagsMap.map { it.key to FeatureVariation(it.value.convert(), true) })
            }
            .filterKeys { it.isNotEmpty() }
    }

    object ConfigDataStoreSerializer : ProtoSerializer<ConfigData, ConfigData.Builder>() {

        override fun parseFrom(input: InputStream): ConfigData = ConfigData.parseFrom(input)

        override val defaultValue: ConfigData
            get() = ConfigData.getDefaultInstance()
    }
}
