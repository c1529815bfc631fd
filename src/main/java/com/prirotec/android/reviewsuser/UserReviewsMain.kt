/*
 * Draws the screen for reviewing purchased products: a list of reviews and an edit form for one
 * review, shown one at a time on compact windows or side by side on wider ones. The second
 * overload collects the view model's flows into UserReviewsState and UserReviewEditState and wires
 * the callbacks to the view model and the navigation handler. The first overload picks the layout,
 * keeps the local dialog flags (delete, unsaved changes, option picker) and turns one-shot UI
 * events into snackbars and analytics. Each shown event is reported back through onEventSeen with
 * its id, and only after its snackbar has finished.
 */
package com.prirotec.android.reviewsuser

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.accompanist.adaptive.FoldAwareConfiguration
import com.google.accompanist.adaptive.HorizontalTwoPaneStrategy
import com.google.accompanist.adaptive.TwoPane
import com.prirotec.android.R
import com.prirotec.android.api.database.deals.DealTraitOption
import com.prirotec.android.api.services.dto.DtoProductReview
import com.prirotec.android.api.services.dto.DtoReviewField
import com.prirotec.android.core.data.analytics.events.ProductReviewedEvent
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.ui.common.ScrollAppBarFragment
import com.prirotec.android.core.ui.common.WindowSize
import com.prirotec.android.core.ui.common.rememberDisplayFeatures
import com.prirotec.android.core.ui.common.rememberTopAppBarState
import com.prirotec.android.core.ui.common.rememberWindowSizeClass
import com.prirotec.android.core.ui.events.UiCommonErrorEvents
import com.prirotec.android.ui.options.OptionPickDialog
import com.prirotec.android.ui.options.OptionsPickRequest2.PickList
import com.prirotec.android.ui.options.OptionsPickRequestItem
import org.koin.androidx.compose.get
import org.koin.androidx.compose.koinViewModel

/**
 * Stateless overload: all behaviour comes in through the two state holders and the nullable
 * callbacks, and a null callback makes its action do nothing. The tracker defaults to the instance
 * Koin resolves.
 */
@Composable
fun UserReviewsMain(
    listState: UserReviewsState,
    editState: UserReviewEditState,
    modifier: Modifier = Modifier,
    backClick: (() -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
    reviewClick: ((DtoProductReview, Int?) -> Unit)? = null,
    emptyClick: (() -> Unit)? = null,
    onListInteraction: ((Boolean) -> Unit)? = null,
    onDetailsInteraction: (() -> Unit)? = null,
    rateClick: ((Int) -> Unit)? = null,
    recommendClick: ((Boolean) -> Unit)? = null,
    bodyChanged: ((String) -> Unit)? = null,
    sizeChanged: ((Int) -> Unit)? = null,
    widthChanged: ((Int) -> Unit)? = null,
    submitClick: (() -> Unit)? = null,
    ratingErrorDismiss: (() -> Unit)? = null,
    deleteClick: (() -> Unit)? = null,
    tracker: AnalyticsClient = get(),
    onEventSeen: ((Int) -> Unit)? = null,
) {
    // Every window size class other than Compact counts as expanded and gets both panes.
    val windowSize = rememberWindowSizeClass()
    val isExpanded = windowSize != WindowSize.Compact

    // On expanded windows the layout is always LIST_WITH_DETAILS, whatever showDetails says. On
    // compact windows showDetails switches between the list alone and the editor alone.
    val screenType = if (isExpanded) UserReviewScreenType.LIST_WITH_DETAILS else {
        if (listState.showDetails) UserReviewScreenType.DETAILS else UserReviewScreenType.LIST
    }

    // Both list layouts use the purchases title. Only the compact editor shows the single-product
    // title.
    val title = when (screenType) {
        UserReviewScreenType.LIST,
        UserReviewScreenType.LIST_WITH_DETAILS,
        -> stringResource(id = R.string.review_purchases)
        else -> stringResource(id = R.string.review_product)
    }

    // The list's scroll state is remembered outside the layout branches, so it outlives switching
    // between LIST and DETAILS, and the list comes back at the same position.
    val listScrollState = rememberLazyListState()
    // The dialog flags use rememberSaveable, so an open dialog stays open after a configuration
    // change such as rotation.
    val deleteDialog = rememberSaveable { mutableStateOf(false) }
    val unsavedChangesDialog = rememberSaveable { mutableStateOf(false) }
    // Null means no picker is shown. A non-null request shows OptionPickDialog further down.
    val dialogRequest = rememberSaveable {
        mutableStateOf<PickList?>(null)
    }

    // Builds a picker from the field's options, preselects the current option id (null when
    // nothing is chosen yet), uses the prompt as its text, and tags the request with fieldId so
    // the dismiss handler knows which field to update.
    val optionClick = { field: DtoReviewField, current: DealTraitOption? ->
        dialogRequest.value = PickList(field.options.map {
            OptionsPickRequestItem(id = it.id, name = it.valueText)
        }, current?.optionId, field.prompt, tag = field.fieldId)
    }

    val scaffoldState = rememberScaffoldState()
    val topAppBarState = rememberTopAppBarState()
    ScrollAppBarFragment(
        title = title,
        modifier = modifier,
        scaffoldState = scaffoldState,
        topAppBarState = topAppBarState,
        backClick = backClick,
        actions = {
            when {
                // Loading comes first: a disabled button with a spinner replaces any other action
                // while the edit is in progress.
                editState.isLoading -> IconButton(onClick = {}, enabled = false) {
                    CircularProgressIndicator()
                }
                // This case is the compact list screen, which has no action. The delete button
                // appears only in the editor or the two-pane layout, and only when the loaded
                // review is already rated.
                screenType != UserReviewScreenType.LIST_WITH_DETAILS && listState.showDetails.not() -> {}
                else -> if (editState.review?.isRated == true) {
                    // The button only opens the confirmation dialog. Deleting happens in the
                    // dialog's onDelete.
                    IconButton(
                        onClick = { deleteDialog.value = true },
                        modifier = Modifier.testTag("userReviewsDeleteBtn")
                    ) {
                        Icon(
                            Icons.Filled.Delete,
                            null,
                            tint = MaterialTheme.colors.primary
                        )
                    }
                }
            }
        }
    ) { padding ->
        when (screenType) {
            // Compact list: the scaffold padding is applied here because this branch fills the
            // content area alone.
            UserReviewScreenType.LIST -> UserReviewsList(
                state = listState,
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize(),
                listState = listScrollState,
                onRefresh = onRefresh,
                reviewClick = reviewClick,
                emptyClick = emptyClick
            )
            UserReviewScreenType.DETAILS -> {
                // Compact editor, which gets the same padding as the list.
                UserReviewEdit(
                    state = editState,
                    modifier = Modifier
                        .padding(padding)
                        .fillMaxSize(),
                    rateClick = rateClick,
                    recommendClick = recommendClick,
                    bodyChanged = bodyChanged,
                    submitClick = submitClick,
                    ratingErrorDismiss = ratingErrorDismiss,
                    optionClick = optionClick,
                )
                // Going back with unsaved edits asks first
                BackHandler {
                    // This handler is registered only in the compact editor branch, so back
                    // presses in the list and two-pane layouts are not caught here. With no
                    // changes, onListInteraction(true) returns straight to the list.
                    if (editState.hasChanges) unsavedChangesDialog.value = true
                    else onListInteraction?.invoke(true)
                }
            }
            // Both panes share one padded area, split in half side by side, and the split takes
            // only vertical folds into account. The inner panes get no scaffold padding of their
            // own.
            UserReviewScreenType.LIST_WITH_DETAILS -> TwoPane(
                first = {
                    UserReviewsList(
                        state = listState,
                        listState = listScrollState,
                        onRefresh = onRefresh,
                        reviewClick = reviewClick,
                        emptyClick = emptyClick,
                    )
                },
                second = {
                    UserReviewEdit(
                        state = editState,
                        rateClick = rateClick,
                        recommendClick = recommendClick,
                        bodyChanged = bodyChanged,
                        submitClick = submitClick,
                        ratingErrorDismiss = ratingErrorDismiss,
                        optionClick = optionClick,
                        modifier = Modifier.fillMaxSize(),
                    )
                },
                strategy = HorizontalTwoPaneStrategy(splitFraction = 0.5f),
                displayFeatures = rememberDisplayFeatures(),
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize(),
                foldAwareConfiguration = FoldAwareConfiguration.VerticalFoldsOnly,
            )
        }
    }

    // The flag is cleared before deleteClick runs, so the dialog closes whatever the delete does.
    if (deleteDialog.value) {
        UserReviewsDeleteDialog(
            onCancel = { deleteDialog.value = false },
            onDelete = {
                deleteDialog.value = false
                deleteClick?.invoke()
            }
        )
    }

    // Three outcomes: cancel stays in the editor, save closes the dialog and submits the edit, and
    // discard returns to the list without submitting.
    if (unsavedChangesDialog.value) {
        UserReviewsBackDialog(
            onCancel = { unsavedChangesDialog.value = false },
            onSave = {
                unsavedChangesDialog.value = false
                submitClick?.invoke()
            },
            onDiscard = {
                unsavedChangesDialog.value = false
                onListInteraction?.invoke(true)
            }
        )
    }

    // The context is read during composition because LaunchedEffect's suspend block cannot read
    // composition locals, and getString is needed inside it.
    val context = LocalContext.current
    // Success events are handled here and every other event goes to UiCommonErrorEvents. The
    // effect is keyed on the event, so each new event runs it once and recomposition does not run
    // it again.
    when (val event = listState.uiEvent) {
        is UiEventSuccess -> LaunchedEffect(event) {
            // The analytics event is sent only when the returned review has a reviewId.
            event.review.reviewId?.let {
                tracker.onEvent(ProductReviewedEvent(event.review))
            }
            // A rating of 0 in the result shows the deleted message, and any other rating shows
            // the thank-you message. showSnackbar suspends until the snackbar is dismissed.
            scaffoldState.snackbarHostState.showSnackbar(
                context.getString(
                    if (event.review.rating == 0) R.string.product_review_deleted
                    else R.string.product_review_thanks
                )
            )
            // Runs only after the snackbar is dismissed, so the event is marked as seen once the
            // user has seen it.
            onEventSeen?.invoke(event.id)
        }
        else -> UiCommonErrorEvents(event, scaffoldState) { onEventSeen?.invoke(it.id) }
    }

    // Options picker dialog
    dialogRequest.value?.let { request ->
        OptionPickDialog(
            request = request,
            onDismiss = { result ->
                result?.selectedId?.let {
                    // The selected id goes through Long and then Int before it reaches the
                    // callbacks. A dismiss without a selection skips this and only clears the
                    // request.
                    val id = it.toLong()
                    // Only the tag "sizeRating" calls sizeChanged. Any other tag, whatever the
                    // field, calls widthChanged.
                    if (request.tag == "sizeRating") {
                        sizeChanged?.invoke(id.toInt())
                    } else {
                        widthChanged?.invoke(id.toInt())
                    }
                }
                dialogRequest.value = null
            },
        )
    }

    // Each change of layout expands the top app bar again, so a bar collapsed by scrolling in one
    // layout does not stay collapsed in the next.
    LaunchedEffect(screenType) {
        topAppBarState.animateExpand()
    }
}

/**
 * Stateful overload: the view model and navigation handler default to the instances Koin provides.
 */
@Composable
fun UserReviewsMain(
    modifier: Modifier = Modifier,
    viewModel: UserReviewsViewModel = koinViewModel(),
    navigationHandler: NavigationHandler = get(),
) {
    // Every flow is collected with collectAsStateWithLifecycle, which stops collecting while the
    // lifecycle is below STARTED. Submit and delete both call onSubmit: false saves the edit and
    // true deletes the review.
    UserReviewsMain(
        listState = UserReviewsState(
            viewModel.isLoadingFlow.collectAsStateWithLifecycle(),
            viewModel.reviewsFlow.collectAsStateWithLifecycle(),
            viewModel.showDetailsFlow.collectAsStateWithLifecycle(),
            viewModel.eventsHolder.eventState,
        ),
        editState = UserReviewEditState(
            viewModel.reviewFlow.collectAsStateWithLifecycle(),
            viewModel.reviewRatingFlow.collectAsStateWithLifecycle(),
            viewModel.reviewBodyFlow.collectAsStateWithLifecycle(),
            viewModel.reviewRecommendFlow.collectAsStateWithLifecycle(),
            viewModel.reviewSizeFlow.collectAsStateWithLifecycle(),
            viewModel.reviewWidthFlow.collectAsStateWithLifecycle(),
            viewModel.isEditLoadingFlow.collectAsStateWithLifecycle(),
            viewModel.reviewRatingErrorFlow.collectAsStateWithLifecycle(),
            viewModel.reviewBodyErrorFlow.collectAsStateWithLifecycle()
        ),
        modifier = modifier,
        backClick = navigationHandler.backClick,
        onRefresh = { viewModel.loadReviews() },
        reviewClick = { id, rating -> viewModel.onReviewClick(id, rating) },
        emptyClick = { navigationHandler.goToDeals() },
        onListInteraction = viewModel::onListInteraction,
        onDetailsInteraction = viewModel::onDetailsInteraction,
        rateClick = viewModel::onRateChange,
        recommendClick = viewModel::onRecommendChanged,
        bodyChanged = viewModel::onBodyChanged,
        sizeChanged = viewModel::onSizeChanged,
        widthChanged = viewModel::onWidthChanged,
        ratingErrorDismiss = viewModel::onRatingErrorDismissed,
        submitClick = { viewModel.onSubmit(false) },
        deleteClick = { viewModel.onSubmit(true) },
        onEventSeen = viewModel::onEventSeen,
    )
}
