package com.prirotec.android.reviewsuser

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.koin.androidx.compose.get
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import com.prirotec.android.api.services.dto.DtoProductReview
import com.prirotec.android.core.ui.common.notifyInput
import com.prirotec.android.core.ui.theme.JaneColors

/**
 * Reviews list column with a divider on its right edge.
 *
 * @property onListInteraction Notifies parents of pointer interactions
 * @property editState Review edit state
 * @property listState Reviews list state
 * @property listScrollState Lazy list scroll position
 * @property onRefresh Refresh callback
 * @property reviewClick Item selection handler
 * @property emptyClick Click handler for the empty list
 * @property isExpanded When false, no review is passed to the list as selected
 */
internal
class UserReviewsMainContent(
    private val onListInteraction: ((Boolean) -> Unit)?,
    private val editState: UserReviewEditState,
    private val listState: UserReviewsState,
    private val listScrollState: LazyListState,
    private val onRefresh: () -> Unit,
    private val reviewClick: (DtoProductReview, Int?) -> Unit,
    private val emptyClick: () -> Unit,
    private val isExpanded: Boolean
)
    : @Composable () -> Unit {

    /**
     * Draws a 1px vertical line at the right edge, behind the list content.
     */
    @Composable
    override fun invoke() {
        val dividerColor = JaneColors.gray4
        val modifier = Modifier
            .drawBehind {
                val x = size.width
                val y = size.height
                // The line runs at x equal to the full width, e.g. from (360, 0) to (360, 800) for
                // a 360x800 column.
                drawLine(dividerColor, Offset(x, 0f), Offset(x, y), 1f)
            }
            .fillMaxSize()
            .notifyInput { onListInteraction?.invoke(false) }
        UserReviewsList(
            listState,
            modifier,
            listScrollState,
            get(),
            editState.review.takeIf { isExpanded },
            onRefresh,
            reviewClick,
            emptyClick
        )
    }

}
