/*
 * Provides fixed composable slot content for two confirmation dialogs: one about deleting a review
 * and one about an unsaved review. Title and message lambdas take a ColumnScope receiver, and
 * button labels take a RowScope receiver, so each fits only a slot of that receiver type. Every
 * lambda looks up its text with stringResource during composition, so the labels follow the
 * current locale. Top-level vals are created once, so callers get the same instance on each
 * recomposition.
 */
package com.prirotec.android.reviewsuser

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.prirotec.android.R
import com.prirotec.android.core.ui.common.JaneDialogDesc
import com.prirotec.android.core.ui.common.JaneDialogTitle

internal val deleteReviewTitle: @Composable ColumnScope.() -> Unit = {
    JaneDialogTitle(stringResource(R.string.product_review_delete_title))
}
internal val deleteReviewMessage: @Composable ColumnScope.() -> Unit = {
    JaneDialogDesc(stringResource(R.string.product_review_delete_message))
}
internal val deleteButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.menu_delete))
}
internal val cancelButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
}
internal val unsavedReviewTitle: @Composable ColumnScope.() -> Unit = {
    JaneDialogTitle(stringResource(R.string.product_review_unsaved_title))
}
internal val unsavedReviewMessage: @Composable ColumnScope.() -> Unit = {
    JaneDialogDesc(stringResource(R.string.product_review_unsaved_message))
}
internal val saveButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.save))
}
internal val discardButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.menu_discard))
}
/**
 * Renders the same cancel string as cancelButtonText, but it is a separate value, so changing one
 * label leaves the other as it is.
 */
internal val cancelOutlineButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
}
private val userReviewsBackDialogLambda: @Composable () -> Unit = {
    UserReviewsBackDialog()
}
private val userReviewsDeleteDialogLambda: @Composable () -> Unit = {
    UserReviewsDeleteDialog()
}
