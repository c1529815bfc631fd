/*
 * Drives the rebook bottom sheet from the view model's rebook state flow. The first non-null state
 * inflates the sheet, attaches it to the deal detail coordinator, wires listeners, picks its
 * initial expanded or collapsed state and builds one option view per trait. Every state, including
 * the first, then refreshes the status icon, text and button from isLoading, rebookId and
 * hasRebookNotification. It also consumes the helper's pending animation flags and sets whether
 * the sheet can be dragged. collectLatest cancels an unfinished block when a newer state arrives.
 */
package com.prirotec.android.core.deals.detail

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.prirotec.android.R
import com.prirotec.android.core.data.analytics.events.LogEvent
import com.prirotec.android.core.databinding.LayoutRebookBottomSheetBinding
import com.prirotec.android.core.utils.ext.isInstantApp
import com.prirotec.android.core.views.OptionSelectionView
import com.prirotec.android.kotlinx.inflate
import dev.chrisbanes.insetter.applyInsetter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

class RebookStateCollector(private val helper: RebookBottomSheetHelper) {
    suspend fun collect() {
        helper.rebooksViewModel
            .rebookFlow
            .filterNotNull()
            .collectLatest { state ->
                if (helper.bottomSheetBinding == null) {
                    // Everything through the trait views runs only while bottomSheetBinding is
                    // null, so later states reuse the same sheet.
                    val fragment = helper.fragment
                    fragment.tracker.onEvent(LogEvent("${fragment.getFragmentInfo()} Rebook BottomSheet"))
                    val context = fragment.requireContext()
                    helper.bottomSheetBinding =
                        LayoutRebookBottomSheetBinding.inflate(
                            LayoutInflater.from(context),
                            fragment.binding.dealDetailCoordinator,
                            false
                        ).also { bottomSheetBinding ->
                            fragment.navigationHandler.onBackPressedDispatcher?.addCallback(
                                fragment.viewLifecycleOwner,
                                helper.backListener,
                            )
                            // Inflated with attachToRoot false and added here, because
                            // BottomSheetBehavior.from at the end of this block requires the view
                            // to already be a child of a CoordinatorLayout.
                            fragment.binding.dealDetailCoordinator.addView(bottomSheetBinding.rootView)
                            // Clears the recycler view's window insets listener before the sheet
                            // sets up its own insets handling.
                            ViewCompat.setOnApplyWindowInsetsListener(fragment.binding.dealDetailRecyclerView, null)
                            bottomSheetBinding.rootView.apply {
                                isScrollEnabled = false
                                applyInsetter {
                                    SheetInsets()
                                }
                                // The background's top is half the collapsed status size,
                                // truncated first: 47.9f becomes 47, then 23 by integer division.
                                background = RebookBottomSheetHelper.RebookBackground(
                                    context = context,
                                    top = helper.collapsedStatusSize.toInt() / 2
                                )
                                addOnLayoutChangeListener(helper.layoutListener)
                                // post defers the runnable to the view's message queue, so it runs
                                // after this setup block has finished.
                                post(RebookSheetStateRunnable(helper, this))
                            }
                            bottomSheetBinding.rebookToolbarSpace.applyInsetter {
                                SpaceInsets()
                            }
                            bottomSheetBinding.rebookRequestBtn.setOnClickListener(helper.rebookListener)
                            // Instant apps are told they will get an email and get no
                            // edit-preferences entry or divider; installed apps are told they will
                            // get a push notification and see both.
                            context.isInstantApp().not().let { shouldShowEditPref ->
                                val notifiedType = context.getString(
                                    if (shouldShowEditPref) {
                                        R.string.a_push_notification
                                    } else {
                                        R.string.an_email
                                    }
                                )
                                bottomSheetBinding.rebookDescriptionTv.text =
                                    context.getString(
                                        R.string.will_receive_on_restock_product,
                                        notifiedType
                                    )
                                bottomSheetBinding.rebookEditPrefs.isVisible = shouldShowEditPref
                                bottomSheetBinding.rebookDivider.isVisible = shouldShowEditPref
                                bottomSheetBinding.rebookEditPrefs.setOnClickListener(
                                    RebookSettingsClickListener(
                                        helper
                                    )
                                )
                            }
                            // The helper is registered as the sheet's callback, so it hears the
                            // sheet's state changes.
                            helper.bottomSheetBehaviour =
                                BottomSheetBehavior.from<View>(bottomSheetBinding.rootView).also {
                                    it?.addBottomSheetCallback(helper)
                                }
                        }
                    // Inside this block `state` is the sheet state constant, not the collected
                    // rebook state; only an isRebookShown of exactly true expands the sheet.
                    helper.bottomSheetBehaviour?.apply {
                        val state =
                            if (helper.rebooksViewModel.isRebookShown == true) {
                                STATE_EXPANDED
                            } else {
                                STATE_COLLAPSED
                            }
                        setState(state)
                    }
                    helper.bottomSheetBinding?.also { bottomSheetBinding ->
                        /**
                         * One option selection view per Deal trait;
                         * set IME Actions based on whether the field supports text input.
                         */
                        bottomSheetBinding.rebookTraitContainer.apply {
                            // Clearing first keeps the container from holding duplicate option
                            // views.
                            removeAllViews()
                            /**
                             * The lastTraitField refers to the last available field among Deal traits
                             * that supports text input.
                             */
                            val lastTraitField = fragment.deal?.traits?.findLast { it.isTextInput }
                            // The shared builder is cleared and refilled with trait names joined
                            // by '/', for example Size and Color give "Size/Color".
                            val traitNames = helper.stringBuilder
                            traitNames.clear()
                            /**
                             * Filter out the Traits that have unrestricted quantity.
                             */
                            fragment.deal?.traits?.filter { !it.noQuantityLimit }
                                ?.forEach { dealTrait ->
                                    if (traitNames.isNotEmpty()) {
                                        traitNames.append('/')
                                    }
                                    traitNames.append(dealTrait.name)
                                    (inflate(R.layout.layout_option_selection_view) as OptionSelectionView).apply {
                                        trait = dealTrait
                                        tag = dealTrait.traitId
                                        // Restores any earlier selection for this trait from the
                                        // view model, keyed by traitId.
                                        selectedOption =
                                            helper.rebooksViewModel.rebookSelectionMap[dealTrait.traitId]
                                        setOnClickListener(helper.optionListener)
                                        bottomSheetBinding.rebookTraitContainer.addView(this)
                                        // Only the last text-input trait's focusable field gets
                                        // the Done action; other fields keep their default IME
                                        // action.
                                        if (lastTraitField == dealTrait && editText?.isFocusable == true) {
                                            editText?.imeOptions = EditorInfo.IME_ACTION_DONE
                                        }
                                    }
                                }
                        }
                    }
                }
                // While loading, the status image shows the progress indicator and nothing else in
                // the sheet is changed.
                if (state.isLoading) {
                    helper.bottomSheetBinding?.also {
                        it.rebookStatusIv.setImageDrawable(helper.progressIndicator)
                    }
                } else {
                    // A non-null rebookId means the deal was restocked; the elvis branch below
                    // runs only when rebookId is null.
                    state.rebookId?.also { rebookId ->
                        helper.bottomSheetBinding?.also { bottomSheetBinding ->
                            bottomSheetBinding.rebookStatusIv.setImageDrawable(helper.rebookedIcon)
                            bottomSheetBinding.rebookStatusMain.text = helper.getDealStatus(R.string.rebook_deal_restocked)
                            bottomSheetBinding.rebookRequestBtn.setText(R.string.go_to_new_deal)
                        }
                    } ?: helper.bottomSheetBinding?.also { bottomSheetBinding ->
                        val resources = bottomSheetBinding.rootView.resources
                        bottomSheetBinding.apply {
                            // With a notification registered, the status text becomes a message
                            // followed by a span-marked action, otherwise a clock icon and the
                            // missed-deal text.
                            if (state.hasRebookNotification) {
                                rebookStatusIv.setImageResource(R.drawable.ic_checkmark)
                                val informatorTextSb = SpannableStringBuilder()
                                    .append(resources.getString(R.string.we_will_notify_you))
                                    .append(" ")
                                // The span covers only the appended action text; if the first
                                // string had 18 characters, start is 19 after the space.
                                val start = informatorTextSb.length
                                informatorTextSb.append(
                                    resources.getString(R.string.disable_notification)
                                )
                                val end = informatorTextSb.length
                                informatorTextSb.setSpan(
                                    helper.clickSpan,
                                    start,
                                    end,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                rebookStatusMain.text = SpannedString(informatorTextSb)
                                // LinkMovementMethod is what lets the text view pass taps to
                                // clickable spans in its text.
                                rebookStatusMain.movementMethod = LinkMovementMethod.getInstance()
                            } else {
                                rebookStatusIv.setImageResource(R.drawable.ic_clock)
                                rebookStatusMain.text = helper.getDealStatus(R.string.rebook_deal_missed)
                                // Removed again so the plain missed-deal text is not given link
                                // handling.
                                rebookStatusMain.movementMethod = null
                            }
                        }
                        when {
                            // When the selection map is empty, every OptionSelectionView in the
                            // container has its selection cleared; otherwise the when yields null
                            // and nothing is reset.
                            helper.rebooksViewModel.rebookSelectionMap.size() == 0 -> bottomSheetBinding.rebookTraitContainer
                            else -> null
                        }?.children?.forEach {
                            (it as? OptionSelectionView)?.selectedOption = null
                        }
                        // Resize and button text follow the status change, but only on this
                        // non-restocked, not-loading path.
                        helper.updateBottomSheetSize()
                        helper.updateRebookBtnText()
                    }
                }
                // The pending flags act only once loading has finished and a notification exists.
                if (!state.isLoading && state.hasRebookNotification) {
                    // getAndSet(false) consumes the flag, so each pending animation runs at most
                    // once per time it is set; if both flags are set, the sheet collapses and then
                    // expands, ending expanded.
                    if (helper.pendingSentAnim.getAndSet(false)) {
                        helper.animateStatus(true, false)
                        helper.bottomSheetBehaviour?.setState(STATE_COLLAPSED)
                    }
                    if (helper.pendingNotifiedAnim.getAndSet(false)) {
                        helper.bottomSheetBehaviour?.setState(STATE_EXPANDED)
                    }
                }
                // Dragging is allowed only when not loading, not restocked and a notification
                // exists; for example, a loading state always locks the sheet.
                helper.bottomSheetBehaviour?.isDraggable = !state.isLoading && state.rebookId == null && state.hasRebookNotification
            }
    }
}
