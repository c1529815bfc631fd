/*
 * Loads an admin page from NativeAPI and turns it into a screen that this client can render.
 * getPage checks the page version and whether the page has controls, and maps an HTTP 404 to
 * PageNotFoundException. Any other HTTP error is rethrown unchanged. A page that passes the checks
 * is rebuilt with its controls run through the recursive filterNotSupported helper.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.services.NativeAPI
import com.prirotec.android.api.services.dto.DtoPageControlItem
import com.prirotec.android.api.services.dto.DtoPageControlScreen
import retrofit2.HttpException

class AdminPageRepositoryImpl(
    internal val nativeAPI: NativeAPI,
) : AdminPageRepository {

    override suspend fun getPage(pageId: String, forceRefresh: Boolean): DtoPageControlScreen {
        try {
            val dtoAdminPageScreen = nativeAPI.getPage(pageId, forceRefresh).page
            val pageVersion = dtoAdminPageScreen.version
            val adminPageControls = dtoAdminPageScreen.controls
            // The version check comes before the empty check, so a version 3 page with no controls
            // throws PageNotSupportedException, not PageNotFoundException.
            when {
                // 2 is the highest page version this client supports
                pageVersion > 2 -> {
                    throw PageNotSupportedException()
                }
                adminPageControls.isEmpty() -> {
                    throw PageNotFoundException()
                }
                else -> {
                    // The result can be empty even though the input was not, for example when
                    // every control is Unknown; that page is still returned rather than rejected.
                    val filteredControls = adminPageControls.filterNotSupported()
                    return DtoPageControlScreen(
                        version = dtoAdminPageScreen.version,
                        controls = filteredControls,
                        code = dtoAdminPageScreen.code,
                        name = dtoAdminPageScreen.name,
                    )
                }
            }
        } catch (e: HttpException) {
            // PageNotSupportedException and PageNotFoundException thrown in the try block are not
            // HttpException, so they skip this handler.
            if (e.code() == 404) {
                throw PageNotFoundException()
            }

            // pass through HTTP exception
            throw e
        }
    }

    companion object {
        /**
         * Filters the list recursively and returns a new ArrayList; the input list is not changed.
         * Column and Row items are rebuilt with copy so that their children are filtered too.
         */
        private fun List<DtoPageControlItem>.filterNotSupported(): ArrayList<DtoPageControlItem> {
            return mapNotNull { control ->
                when {
                    // A dropped Column or Row takes its whole subtree with it. For example, a
                    // Column at version 3 holding version 1 buttons yields nothing.
                    control is DtoPageControlItem.Unknown ||
                        control.version > 2 -> {
                        null
                    }
                    control is DtoPageControlItem.Column -> {
                        val newChildren = control.children.filterNotSupported()
                        control.copy(children = newChildren)
                    }
                    control is DtoPageControlItem.Row -> {
                        val newChildren = control.children.filterNotSupported()
                        control.copy(children = newChildren)
                    }
                    else -> control
                }
            }.let {
                ArrayList(it)
            }
        }
    }
}
