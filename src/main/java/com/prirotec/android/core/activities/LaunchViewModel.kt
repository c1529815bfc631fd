/*
 * Runs the app's launch sequence and reports its outcome through initFlow. init starts a separate
 * database cleanup, then resolves the incoming link, stores its UTM tags and fetches remote config
 * and user messages. Category data is refreshed for category links before deepLinkUri is set.
 * Success sends Resource.done with the messages, and failures reach the same channel as
 * Resource.error through errorHandler. For instant apps the config fetch runs in applicationScope
 * without being awaited, so messages are read right away.
 */
package com.prirotec.android.core.activities

import android.app.Application
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirotec.android.api.coroutine.CoroutineContextProvider
import com.prirotec.android.api.data.Resource
import com.prirotec.android.api.repository.CacheInvalidator
import com.prirotec.android.api.repository.CategoryRepository
import com.prirotec.android.api.repository.ConfigRepository
import com.prirotec.android.api.services.dto.DtoUserMessage
import com.prirotec.android.core.data.analytics.SessionClient
import com.prirotec.android.core.datastore.AnalyticData
import com.prirotec.android.core.datastore.AnalyticDataStore
import com.prirotec.android.core.datastore.AppDataStore
import com.prirotec.android.core.services.IterableSdk
import com.prirotec.android.core.utils.ext.isInstantApp
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class LaunchViewModel(
    private val app: Application,
    private val configRepository: ConfigRepository,
    private val categoryRepository: CategoryRepository,
    private val appDataStore: AppDataStore,
    private val analyticStore: AnalyticDataStore,
    private val dbCleanUp: () -> Unit,
    private val cc: CoroutineContextProvider,
    private val applicationScope: CoroutineScope,
    internal val iterableSdk: IterableSdk,
    private val cacheInvalidator: CacheInvalidator,
    private val sessionClient: SessionClient
): ViewModel() {

    var deepLinkUri: Uri? = null
        private set

    private var job: Job? = null
    /**
     * UNLIMITED capacity means trySend never fails for lack of space; results wait here until a
     * collector reads them.
     */
    private val initChannel = Channel<Resource<List<DtoUserMessage>>>(Channel.UNLIMITED)
    val initFlow: Flow<Resource<List<DtoUserMessage>>> = initChannel.receiveAsFlow()

    /**
     * Also installed on the background fetch, so a failure there can arrive after the done result.
     */
    internal val errorHandler = CoroutineExceptionHandler { _, err ->
        initChannel.trySend(Resource.error(err))
    }
    /**
     * Cleanup failures are only logged and never change the init result.
     */
    private val logHandler = CoroutineExceptionHandler { _, err ->
        Timber.e(err, "logHandler")
    }

    fun init(uri: Uri?) {
        viewModelScope.launch(cc.commonPool + logHandler) {
            dbCleanUp()
        }

        job = viewModelScope.launch(errorHandler) {
            // Captured before any fetch, so the launch-time value decides the login prompt step
            // below.
            val needsToFetchConfig = configRepository.needsToFetchConfig
            val linkUri = iterableSdk.getIterableLinkAsync(uri).await()
            // Declared var because a gclid can replace these after the UTM set is stored.
            var source: String? = linkUri?.getQueryParameter("utm_source")
            var medium: String? = linkUri?.getQueryParameter("utm_medium")

            // Each launch replaces the whole stored UTM set, and any missing parameter is stored
            // as an empty string.
            analyticStore.updateValueAsync {
                setUtmParameters(
                    AnalyticData.Utm.newBuilder().run {
                        setUtmSource(source ?: "")
                        setUtmMedium(medium ?: "")
                        setUtmCampaign(linkUri?.getQueryParameter("utm_campaign") ?: "")
                        setUtmTerm(linkUri?.getQueryParameter("utm_term") ?: "")
                        setUtmContent(linkUri?.getQueryParameter("utm_content") ?: "")
                        build()
                    })
            }

            // Ad clicks carry a gclid but no UTM tags: attribute them to paid search
            if (medium == null && source == null) {
                // Example: a link with only gclid=abc stores empty UTM fields but sends
                // "googlepaid" as medium and source to fetchConfig.
                linkUri?.getQueryParameter("gclid")?.let {
                    if (it.isNotBlank()) {
                        medium = "googlepaid"
                        source = "googlepaid"
                    }
                }
            }

            // Runs on the common pool, alongside the category refresh below.
            val defMessages = async(cc.commonPool) {
                if (app.isInstantApp()) {
                    fetchInBackground(medium, source)
                } else {
                    configRepository.fetchConfig(
                        !sessionClient.sessionConfigFetched,
                        !appDataStore.hasSignedIn,
                        medium,
                        source,
                    )
                    // Marked only after fetchConfig returns, so a fetch that throws leaves the
                    // first argument true for the next attempt.
                    sessionClient.markConfigFetched()
                }

                configRepository.getMessages()
            }

            // A link whose first path segment is "categories" waits for the category update when
            // one is returned, before deepLinkUri is set.
            if ("categories" == linkUri?.pathSegments?.getOrNull(0)) {
                categoryRepository.updateAsync()?.join()
            }

            // Set before the done result is sent, so collectors can read it once that result
            // arrives.
            deepLinkUri = linkUri

            val messages = defMessages.await()

            if (needsToFetchConfig) {
                appDataStore.updateValueAsync {
                    // The prompt is set only when loginPromptUser is non-blank.
                    if (loginPromptUser.isNotBlank())
                        setShowLoginPrompt(true)
                }
            }

            initChannel.trySend(Resource.done(messages))
        }
    }

    /**
     * Launched in applicationScope so clearing the ViewModel does not cancel the fetch.
     */
    private fun fetchInBackground(medium: String?, source: String?) {
        applicationScope.launch(errorHandler) {
            configRepository.fetchConfig(
                !sessionClient.sessionConfigFetched,
                !appDataStore.hasSignedIn,
                medium,
                source,
            )
            sessionClient.markConfigFetched()
        }
    }
}
