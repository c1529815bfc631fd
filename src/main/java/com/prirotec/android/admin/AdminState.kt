/*
 * Bundles the view model's Compose states into one holder whose delegated properties read them. It
 * derives the screen title from the loaded page name or, failing that, from the page argument.
 */
package com.prirotec.android.admin

import android.net.Uri
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.prirotec.android.kotlinx.displayName

class AdminState(
    loadingState: State<Boolean>,
    argPageState: State<String?>,
    pageState: State<AdminPageState>,
    val mutedMap: SnapshotStateMap<String, Boolean>
) {
    val isLoading by loadingState
    val pageState by pageState
    val argPage by argPageState

    /**
     * Example: with no page name and the argument "content/summer-sale", the last segment
     * "summer-sale" goes through displayName. A parse failure uses the raw argument, and a null
     * argument gives an empty title.
     */
    fun getTitle(): String {
        val pageName = pageState.data?.name

        return if (!pageName.isNullOrEmpty()) {
            pageName
        } else {
            argPage
                ?.let { rawName ->
                    try {
                        val uri = Uri.parse(rawName)
                        uri.pathSegments.lastOrNull() ?: rawName
                    } catch (err: Throwable) {
                        rawName
                    }
                }
                ?.displayName()
        }.orEmpty()
    }
}
