/*
 * Two composable confirmation dialogs for the user reviews screen, one shown on leaving with
 * unsaved changes and one before deleting. Both wrap JaneDialog with a title, a text and
 * full-width stacked buttons whose clicks go to optional callbacks. A null callback turns its
 * button into a no-op. Neither composable holds visibility state, so the caller decides when to
 * stop showing it.
 */
package com.prirotec.android.reviewsuser

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.prirotec.android.core.ui.common.BaseButton
import com.prirotec.android.core.ui.common.JaneDialog
import com.prirotec.android.core.ui.common.OutlineBaseButton

@Composable
fun UserReviewsBackDialog(
    modifier: Modifier = Modifier,
    onCancel: (() -> Unit)? = null,
    onSave: (() -> Unit)? = null,
    onDiscard: (() -> Unit)? = null
) {
    // The null, title and text arguments are passed by position after named ones, so they bind to
    // JaneDialog's third to fifth parameters. Reordering that signature would misplace them.
    JaneDialog(
        onDismissRequest = { onCancel?.invoke() },
        modifier = modifier,
        null,
        { Text(stringResource(R.string.user_reviews_back_dialog_title)) },
        { Text(stringResource(R.string.user_reviews_back_dialog_text)) },
        buttons = {
        BaseButton(
            modifier = Modifier.fillMaxWidth(),
            onClick = {
                onSave?.invoke()
            }) {
            // Save is the only filled button here. Discard and cancel below it use the outlined
            // style.
            Text(stringResource(R.string.user_reviews_back_dialog_save))
        }

        OutlineBaseButton(
            modifier = Modifier.fillMaxWidth(),
            onClick = {
                onDiscard?.invoke()
            }) {
            Text(stringResource(R.string.user_reviews_back_dialog_discard))
        }

        OutlineBaseButton(
            modifier = Modifier.fillMaxWidth(),
            onClick = {
                onCancel?.invoke()
            }) {
            // This button shares onCancel with the outside-dismiss request, so both paths behave
            // the same.
            Text(stringResource(R.string.user_reviews_back_dialog_cancel))
        }
    })
}

@Composable
fun UserReviewsDeleteDialog(
    modifier: Modifier = Modifier, onCancel: (() -> Unit)? = null, onDelete: (() -> Unit)? = null
) {
    // Dismissing outside the buttons also calls onCancel, never onDelete.
    JaneDialog(
        onDismissRequest = { onCancel?.invoke() },
        modifier = modifier,
        null,
        { Text(stringResource(R.string.user_reviews_delete_dialog_title)) },
        { Text(stringResource(R.string.user_reviews_delete_dialog_text)) },
        buttons = {
        OutlineBaseButton(
            modifier = Modifier.fillMaxWidth(),
            onClick = {
                onDelete?.invoke()
            }) {
            // Here the destructive delete uses the outlined style, while cancel gets the filled
            // one.
            Text(stringResource(R.string.user_reviews_delete_dialog_delete))
        }

        BaseButton(
            modifier = Modifier.fillMaxWidth(),
            onClick = {
                onCancel?.invoke()
            }) {
            Text(stringResource(R.string.user_reviews_delete_dialog_cancel))
        }
    })
}
