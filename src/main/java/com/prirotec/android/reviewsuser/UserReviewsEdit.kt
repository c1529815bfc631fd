/*
 * Renders the review editing form from a UserReviewEditState: a rating row, a recommend toggle,
 * size and width option pickers, a body text field with its error and character counter, a writing
 * hint and a submit button. The composables hold no state of their own. Each user action goes out
 * through a nullable callback, and the caller is expected to update the state so the screen
 * recomposes. Nothing is drawn until the state has a review. Outside previews, a lifecycle
 * observer for analytics is attached while the screen is composed, and a flagged rating error
 * shows a dialog until the caller clears the flag.
 */
package com.prirotec.android.reviewsuser

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle

import com.prirotec.android.R
import com.prirotec.android.api.database.deals.DealTraitOption
import com.prirotec.android.api.services.dto.DtoReviewField
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.ui.common.BaseButton
import com.prirotec.android.core.ui.common.JaneCheckbox
import com.prirotec.android.core.ui.common.SimpleJaneDialog
import com.prirotec.android.core.ui.common.BaseOutlinedTextField
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo

import org.koin.core.context.GlobalContext

@Composable
internal fun UserReview3StarNote(
    modifier: Modifier = Modifier
) {
    // The first string is drawn in the primary color and semibold, followed by a space and then
    // the second string in the text's own secondary color, so both read as one sentence.
    val text = buildAnnotatedString {
        withStyle(style = SpanStyle(color = MaterialTheme.colors.primary, fontWeight = FontWeight.SemiBold)) {
            append(stringResource(R.string.product_review_required))
        }
        append(" ")
        append(stringResource(R.string.product_review_comment_required))
    }

    Text(
        text = text,
        modifier = modifier
            .testTag("userReview3StarNote")
            .fillMaxWidth(),
        color = JaneColors.textSecondary,
        style = MaterialTheme.typography.body2,
        lineHeight = Dimens.textLineHeight,
    )
}

@Composable
fun UserReviewBtn(
    isLoading: Boolean,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    // Clicks are ignored while a submission is in progress
    val onSubmit = remember(onClick, isLoading) {
        { if (!isLoading) onClick?.invoke() }
    }
    BaseButton(
        content = {
            if (isLoading) {
                // While loading, the spinner takes the label's place and the button keeps its full
                // width.
                CircularProgressIndicator(modifier = Modifier.size(24.dp))
            } else {
                Text(
                    //TODO Translation
                    "Send feedback",
                )
            }
        },
        onClick = onSubmit,
        modifier = modifier
            .testTag("userReviewSubmitBtn")
            .fillMaxWidth(),
    )
}

@Composable
fun UserReviewEdit(
    state: UserReviewEditState,
    modifier: Modifier = Modifier,
    scrollState: ScrollState = rememberScrollState(),
    rateClick: ((Int) -> Unit)? = null,
    recommendClick: ((Boolean) -> Unit)? = null,
    bodyChanged: ((String) -> Unit)? = null,
    submitClick: (() -> Unit)? = null,
    optionClick: ((DtoReviewField, DealTraitOption?) -> Unit)? = null,
    ratingErrorDismiss: (() -> Unit)? = null,
) {
    with(state) {
        // With a null review the whole with block is skipped, so the analytics observer and the
        // rating dialog below are skipped as well.
        val review = state.review ?: return@with
        Column(
            modifier = modifier
                .testTag("userReviewEditScreen")
                .verticalScroll(scrollState)
                .navigationBarsPadding()
                .padding(start = 16.dp, top = Dimens.spacing6, end = 16.dp, bottom = Dimens.mainScrollPadding),
            horizontalAlignment = Alignment.Start,
        ) {
            // Passing Int.MAX_VALUE shows the top details without truncation in the edit view.
            UserReviewsTopDetails(
                maxLines = Int.MAX_VALUE,
                review = review,
            )
            Text(
                text = stringResource(R.string.product_review_select_rating),
                color = JaneColors.textSecondary,
                style = MaterialTheme.typography.caption,
                modifier = Modifier.padding(top = 16.dp, bottom = 16.dp)
            )
            // The tapped index is forwarded unchanged, and nothing happens when rateClick is null.
            ReviewRating(
                rating = rating,
                ratingClick = { idx -> rateClick?.invoke(idx) }
            )
            Spacer(Modifier.height(Dimens.spacing2))
            UserReviewEditRecommend(
                recommend = recommend,
                recommendClick = recommendClick,
            )
            UserReviewEditFields(
                modifier = Modifier.padding(top = Dimens.spacing2, bottom = Dimens.spacing2),
                state = state,
                optionClick = optionClick
            )
            // A null rating gets no note. For example, a rating of 3 shows the required-comment
            // note, while 4 or null shows only a 16dp spacer.
            if (rating.let { it != null && it <= 3 }) {
                UserReview3StarNote(modifier = Modifier.padding(top = 16.dp, bottom = 16.dp))
            } else {
                Spacer(Modifier.height(16.dp))
            }
            // The field shows an empty string when body is null, and every keystroke is passed to
            // bodyChanged. What is shown only changes once the caller writes the new text back
            // into the state.
            BaseOutlinedTextField(
                modifier = Modifier
                    .testTag("userReviewBodyField")
                    .fillMaxWidth(),
                value = body.orEmpty(),
                label = { },
                onValueChange = { bodyChanged?.invoke(it) },
                isError = bodyError != null,
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = Dimens.spacing2, bottom = Dimens.spacing2),
                horizontalArrangement = Arrangement.spacedBy(Dimens.spacing2),
                verticalAlignment = Alignment.Top
            ) {
                // bodyError is copied into a local val so the smart cast to a non-null value holds
                // inside the when.
                val error = bodyError
                if (error != null) {
                    // Empty shows the plain required message, and Invalid formats the length
                    // message with the error's minLength.
                    val text = when (error) {
                        is UserReviewBodyError.Empty -> stringResource(R.string.product_review_comment_required)
                        is UserReviewBodyError.Invalid -> stringResource(R.string.product_review_comment_length_required, error.minLength)
                    }
                    Text(
                        modifier = Modifier
                            .testTag("userReviewBodyError")
                            .weight(1f),
                        text = text,
                        color = MaterialTheme.colors.error,
                        style = MaterialTheme.typography.body2
                    )
                } else {
                    // A weighted spacer fills the place of the missing error text, so the counter
                    // stays pinned to the right edge.
                    Spacer(modifier = Modifier.weight(1f))
                }
                // The counter shows the current length against 2000. For example, the body "Great"
                // shows "5/2000". It turns red whenever any body error is set.
                Text(
                    text = "${body.orEmpty().length}/2000",
                    color = if (bodyError != null) MaterialTheme.colors.error else JaneColors.textSecondary,
                    style = MaterialTheme.typography.body2
                )
            }
            // The review's own prompt is used when present, and UserReviewNote falls back to a
            // default suggestion when it is null.
            UserReviewNote(
                prompt = review.dynamicReviewFields?.reviewPrompt
            )
            Spacer(Modifier.height(16.dp))
            UserReviewBtn(
                onClick = submitClick, isLoading = isLoading,
            )
        }

        // Analytics tracking is skipped in previews
        if (!LocalInspectionMode.current) {
            // The tracker comes from the global Koin container and is fetched once per composition
            // lifetime through remember.
            val koin = GlobalContext.get()
            val tracker = remember { koin.get<AnalyticsClient>() }
            val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)
            // Because the effect is keyed on the lifecycle owner, a new owner detaches the
            // observer from the old lifecycle and attaches a fresh one. Leaving the composition
            // also removes the observer.
            DisposableEffect(lifecycleOwner.value, Unit) {
                val lifecycle = lifecycleOwner.value.lifecycle
                val observer = ReviewEditTrackerObserver(tracker)
                lifecycle.addObserver(observer)
                onDispose {
                    lifecycle.removeObserver(observer)
                }
            }
        }

        // The dialog stays up for as long as ratingError is true. Dismissing it only calls
        // ratingErrorDismiss, which must clear the flag to close it.
        if (ratingError) {
            SimpleJaneDialog(
                iconPainter = painterResource(R.drawable.ic_warning),
                iconTint = MaterialTheme.colors.error,
                desc = stringResource(R.string.product_review_select_star_rating),
                button = stringResource(R.string.ok),
                onDismissRequest = { ratingErrorDismiss?.invoke() }
            )
        }
    }
}

/**
 * Shows the size and width options of the review as read-only fields; a click passes the field and
 * its current selection (if any) to [optionClick].
 */
@Composable
fun UserReviewEditFields(
    state: UserReviewEditState,
    modifier: Modifier = Modifier,
    optionClick: ((DtoReviewField, DealTraitOption?) -> Unit)? = null,
) {
    with(state) {
        // A missing review skips the function entirely, so no Column is emitted and the padding
        // from the passed modifier is not applied.
        val review = this.review ?: return
        val sizeRatingId = this.size
        val widthId = this.width
        // The size field is the one whose fieldId is exactly "sizeRating".
        val sizeField =
            review.dynamicReviewFields?.reviewFields?.firstOrNull { it.fieldId == "sizeRating" }

        // The selected option is found by comparing each optionId, converted to Int, with the
        // stored size id. A null id or no match leaves the field's value empty.
        val sizeOption = sizeField?.reviewOptions?.firstOrNull { it.optionId.toInt() == sizeRatingId }
        // The width field is the first field not equal to the size field. If there is no
        // "sizeRating" field, the first field in the list is used. If only the size field exists,
        // this is null.
        val widthField = review.dynamicReviewFields?.reviewFields?.firstOrNull { it != sizeField }

        val widthOption = widthField?.reviewOptions?.firstOrNull { it.optionId.toInt() == widthId }
        // When neither field exists, nothing is drawn.
        if (sizeField == null && widthField == null) return@with

        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
            modifier = modifier
        ) {
            // The fields are disabled so they cannot be typed into. These colors give the disabled
            // text and label the normal content look instead of the dimmed disabled style.
            val fieldColors = TextFieldDefaults.outlinedTextFieldColors(
                disabledTextColor = LocalContentColor.current.copy(alpha = LocalContentAlpha.current),
                disabledLabelColor = MaterialTheme.colors.onSurface.copy(ContentAlpha.medium)
            )
            if (sizeField != null) {
                // Tapping the field passes the field and its current option, or null, to
                // optionClick, and the caller decides how to pick a new option.
                BaseOutlinedTextField(
                    modifier = Modifier
                        .testTag("userReviewEditOption" + sizeField.fieldId)
                        .fillMaxWidth()
                        .clickable { optionClick?.invoke(sizeField, sizeOption) },
                    value = sizeOption?.valueText.orEmpty(),
                    onValueChange = { },
                    enabled = false,
                    colors = fieldColors,
                    label = { Text(text = sizeField.prompt) },
                    trailingIcon = { Icon(imageVector = Icons.Filled.ArrowDropDown, contentDescription = null) },
                )
            }
            if (widthField != null) {
                BaseOutlinedTextField(
                    modifier = Modifier
                        .testTag("userReviewEditOption" + widthField.fieldId)
                        .fillMaxWidth()
                        .clickable { optionClick?.invoke(widthField, widthOption) },
                    value = widthOption?.valueText.orEmpty(),
                    onValueChange = { },
                    enabled = false,
                    colors = fieldColors,
                    label = { Text(text = widthField.prompt) },
                    trailingIcon = { Icon(imageVector = Icons.Filled.ArrowDropDown, contentDescription = null) },
                )
            }
        }
    }
}

@Composable
fun UserReviewEditRecommend(
    recommend: Boolean,
    modifier: Modifier = Modifier,
    recommendClick: ((Boolean) -> Unit)? = null,
) {
    // The whole row is the toggle target, with the Checkbox role for accessibility. The toggle
    // passes the inverted value of recommend to recommendClick.
    Row(
        modifier = modifier
            .testTag("userReviewRecommendCheck")
            .toggleable(
                value = recommend,
                onValueChange = { recommendClick?.invoke(it) },
                role = Role.Checkbox,
            )
            .padding(top = 16.dp, bottom = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = stringResource(R.string.product_would_you_recommend),
            modifier = Modifier.weight(1f),
        )
        // A null onCheckedChange makes the checkbox purely visual, so taps are handled by the
        // row's toggleable.
        JaneCheckbox(checked = recommend, onCheckedChange = null)
    }
}

@Composable
fun UserReviewNote(
    prompt: String? = null,
    modifier: Modifier = Modifier,
) {
    // Measuring the row at its minimum intrinsic height lets the bar below fill the row's height,
    // so it is exactly as tall as the two texts.
    Row(
        modifier = modifier
            .height(IntrinsicSize.Min)
            .padding(top = 16.dp, bottom = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // A 2dp tertiary-colored vertical bar marks the note as a side hint.
        Box(
            modifier = Modifier
                .width(2.dp)
                .background(JaneColors.tertiary)
                .fillMaxHeight()
        )
        Column(
            modifier = Modifier.padding(start = 16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.product_not_sure_what_to_write),
                color = JaneColors.textSecondary,
                style = JaneTypo.body2_SemiBold
            )
            // A null prompt falls back to the generic text suggestion resource.
            Text(
                modifier = Modifier.padding(top = 16.dp),
                text = prompt ?: stringResource(R.string.product_review_text_suggestion),
                color = JaneColors.textTertiary,
                lineHeight = Dimens.textLineHeight,
                style = MaterialTheme.typography.body2
            )
        }
    }
}
