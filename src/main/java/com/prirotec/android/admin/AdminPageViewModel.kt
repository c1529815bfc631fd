/*
 * Turns a saved page argument into what the admin screen shows: either native page content fetched
 * from the repository, or a web URL to open instead. The argument, a show-web flag and a refresh
 * counter are combined, so a change to any of them reruns the routing and the fetch and
 * republishes the state. A page-not-found result sets the saved show-web flag, which sends later
 * runs to the web URL. Loading progress and per-video mute choices live in separate Compose state.
 */
package com.prirotec.android.admin

import androidx.compose.runtime.State
import android.net.Uri
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirotec.android.api.repository.AdminPageRepository
import com.prirotec.android.api.repository.PageNotFoundException
import com.prirotec.android.core.datastore.AppDataStore
import com.prirotec.android.core.utils.ext.getAdminPageFixedUrl
import com.prirotec.android.api.services.dto.DtoPageControlItem
import com.prirotec.android.api.services.dto.DtoPageControlScreen
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import timber.log.Timber

class AdminPageViewModel(
    private val handle: SavedStateHandle,
    private val adminRepo: AdminPageRepository,
    private val appDataStore: AppDataStore,
) : ViewModel() {

    internal val argPageFlow: StateFlow<String?> = handle.getStateFlow("argAdminPage", null)
    private val showWebFlow: StateFlow<Boolean> = handle.getStateFlow("argShowWeb", false)

    private val _loadingState = mutableStateOf(false)

    val mutedMap = mutableStateMapOf<String, Boolean>()
    /**
     * Incremented rather than set, so each refresh gives the state flow a new value to emit, which
     * reruns the combine below even when the arguments are unchanged.
     */
    private val refreshFlow = MutableStateFlow(0)

    fun onRefresh() {
        refreshFlow.value++
    }

    fun onWebViewClick() {
        // Writing the saved key makes showWebFlow emit, so pageFlow reruns and returns the web URL
        // state.
        handle["argShowWeb"] = true
    }

    fun onMuteClicked(item: DtoPageControlItem, muted: Boolean) {
        // Mute choices are keyed by video URL, so views read a video's mute state by its URL.
        mutedMap[(item as? DtoPageControlItem.Video)?.url.orEmpty()] = muted
    }

    val pageFlow = combine(argPageFlow, showWebFlow, refreshFlow) { argPage, showWeb, _ ->
        if (argPage.isNullOrBlank())
            AdminPageState()
        else {
            val url = Uri.parse(argPage)
            val webAdminUrl = argPage.getAdminPageFixedUrl()

            val pathPrefix = url.pathSegments.getOrNull(0)
            val showWebSpecific = pathPrefix == "content" || pathPrefix == "pages"
            // Example: "content/abc/def" gives the segments [content, abc, def], the prefix
            // "content" and the relative path "abc/def".
            val relativePathAfterProtocol = url.pathSegments.drop(1).joinToString("/")
            val legacyPathAfterProtocol = when {
                pathPrefix.isNullOrBlank() -> null

                // a bare page id, e.g. page_id[?queryParams]
                url.isRelative &&
                        url.host == null &&
                        url.pathSegments.size == 1 -> pathPrefix

                else -> null
            }

            // Only relative content/pages links qualify. For example, "pages/x" yields "x", while
            // a bare "page123" has already been taken by the legacy branch above.
            val appPathAfterProtocol = when {
                relativePathAfterProtocol.isNotBlank() &&
                        url.isRelative &&
                        url.host == null &&
                        showWebSpecific -> relativePathAfterProtocol

                else -> null
            }

            val legacyWebPathAfterProtocol = when {
                relativePathAfterProtocol.isNotBlank() &&
                        url.isAbsolute &&
                        url.host == "shop.example" &&
                        showWebSpecific -> relativePathAfterProtocol

                // the app scheme names the page in its path: janeapp://pages/<code>
                url.scheme == "janeapp" && url.host == "pages" -> url.pathSegments.joinToString("/")

                else -> null
            }

            // Priority order: bare page id first, then relative content/pages path, then absolute
            // shop.example or app-scheme URL.
            val pathAfterProtocol = legacyPathAfterProtocol ?: appPathAfterProtocol
            ?: legacyWebPathAfterProtocol

            when {
                // The web URL is used when web view was requested or when no page path could be
                // derived from the argument.
                showWeb || pathAfterProtocol.isNullOrBlank() -> AdminPageState(webAdminUrl)

                else -> try {

                    // Set before the fetch and cleared in finally, so the flag drops both on
                    // success and on any failure.
                    _loadingState.value = true

                    val stagingFlag = appDataStore.getValue { adminStagingParam }

                    // A result that is not a DtoPageControlScreen throws on the cast and lands in
                    // the error branch below.
                    AdminPageState(
                        data = adminRepo.getPage(
                            pathAfterProtocol,
                            stagingFlag
                        ) as DtoPageControlScreen
                    )

                } catch (ex: Throwable) {

                    if (ex is PageNotFoundException) {
                        // Persisting the flag keeps later reruns, such as refreshes, on the web
                        // URL without fetching again.
                        handle["argShowWeb"] = true
                        AdminPageState(webViewUrl = webAdminUrl)
                    } else {
                        Timber.e(ex)
                        AdminPageState(error = ex)
                    }

                } finally {
                    _loadingState.value = false
                }
            }
        }
    }.stateIn(viewModelScope, SharingStarted.Lazily, AdminPageState())

    /**
     * Exposed read-only, so loading is toggled only inside this view model.
     */
    val loadingState: State<Boolean> get() = _loadingState
}
