/*
 * Shows the order confirmation screen as a full-screen dialog built from a DtoOrderConfirmation
 * stored in the fragment arguments. onViewCreated fills a RecyclerView through a ConcatAdapter: an
 * OrderExtraAdapter of top rows comes first and an EmptyAdapter of recommendations comes second.
 * Two collectors on view model flows find these children by index 0 and 1 and resubmit their
 * lists, so the order in which the adapters are joined must stay fixed. After setup, on Android T
 * and later the fragment may first ask for notification permission; it then may show a
 * rate-the-app dialog whose button choices are written to the data store.
 */
package com.prirotec.android.core.order.detail

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.BuildCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.prirotec.android.api.data.Resource
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.services.dto.DtoActiveCollection
import com.prirotec.android.api.services.dto.DtoOrderConfirmation
import com.prirotec.android.api.services.dto.DtoPointsEarned
import com.prirotec.android.core.data.analytics.events.SurveyEnterScreenEvent
import com.prirotec.android.core.data.analytics.events.SurveyLeaveScreenEvent
import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.prirotec.android.core.databinding.FragmentOrderConfirmationBinding
import com.prirotec.android.core.datastore.AppDataStore
import com.prirotec.android.core.deals.detail.DetailsExtra
import com.prirotec.android.core.deals.homescreen.DealsExtra
import com.prirotec.android.core.fragments.FragmentScreenInfoProvider
import com.prirotec.android.core.fragments.ToolbarPickerDialog
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.utils.DebugUtils
import com.prirotec.android.core.utils.ext.emailSupport
import com.prirotec.android.core.utils.ext.ensureMaxWidth
import com.prirotec.android.core.utils.ext.goToAppMarket
import com.prirotec.android.core.utils.ext.isInstantApp
import com.prirotec.android.core.views.DealView
import com.prirotec.android.core.views.empty.EmptyAdapter
import com.prirotec.android.core.views.empty.EmptyDecorator
import com.prirotec.android.core.views.empty.EmptyListener
import com.prirotec.android.core.views.empty.EmptySpanLookup
import com.prirotec.android.kotlinx.addRepeatingJob
import com.prirotec.android.kotlinx.getDefaultConcatConfig
import com.prirotec.android.kotlinx.isTablet
import com.prirotec.android.kotlinx.viewBinding
import com.prirotec.android.ui.dialog.JaneDialogBuilder
import com.prirotec.android.ui.dialog.JaneDialogFragment
import com.prirotec.android.ui.ext.applyBottomInset
import dev.chrisbanes.insetter.applyInsetter
import kotlinx.coroutines.flow.collectLatest
import me.eugeniomarletti.extras.bundle.BundleExtra
import me.eugeniomarletti.extras.bundle.base.Serializable
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class OrderConfirmationDialogFragment :
    DialogFragment(R.layout.fragment_order_confirmation),
    FragmentScreenInfoProvider {
    private val tracker: AnalyticsClient by inject()
    val navigationHandler: NavigationHandler by inject()
    private val appDataStore: AppDataStore by inject()
    val viewModel: OrderConfirmationViewModel by viewModel()
    val binding: FragmentOrderConfirmationBinding by viewBinding(FragmentOrderConfirmationBinding::bind)

    override val screenRecordMask: Boolean = false

    /**
     * Handles clicks from EmptyAdapter rows. Only deal details and feed navigate, and each of
     * those then dismisses this dialog; the other callbacks do nothing.
     */
    private val emptyListener =
        object : EmptyListener {
            override fun handleTopExtra() {
            }

            override fun viewCollection(collection: DtoActiveCollection) {
            }

            override fun viewDealDetails(view: DealView) {
                // A DealView without a deal skips navigation, but the dialog is still dismissed
                // below.
                view.deal?.apply {
                    navigationHandler.goToDealDetails(DetailsExtra(dealId))
                }
                dismissAllowingStateLoss()
            }

            override fun viewFavorites() {
            }

            override fun viewFeed(slug: String?) {
                // A null slug passes a null extra to goToDeals; otherwise the slug is wrapped in
                // DealsExtra.Feed.
                navigationHandler.goToDeals(slug?.let(DealsExtra::Feed))
                dismissAllowingStateLoss()
            }
        }

    /**
     * Registered as a field initializer so registration happens while the fragment is being
     * created. The callback ignores the grant result, so the rate dialog is considered whether
     * permission was granted or denied.
     */
    private val notificationsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            showRateDialogIfNeeded()
        }

    /**
     * Creates the dialog as a [ToolbarPickerDialog].
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        ToolbarPickerDialog(
            requireContext(),
            R.style.DialogAsActivity,
        )

    override fun onDestroyView() {
        super.onDestroyView()
        // Fires each time the view is destroyed, paired with the enter event sent at the end of
        // onViewCreated.
        tracker.onEvent(SurveyLeaveScreenEvent("Order Confirmation"))
    }

    override fun onStart() {
        super.onStart()
        // Sent on every start, including each return from the background, not only on first
        // display.
        tracker.onEvent(ViewEvent("checkout", "confirm"))
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        val ctx = requireContext()
        binding.confirmationTopBar.applyInsetter {
            type(statusBars = true) {
                padding(top = true)
            }
        }
        binding.confirmationDoneBtn.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // The recyclerView label lets the span lookup below refer to the RecyclerView and not to
        // the GridLayoutManager receiver.
        binding.confirmationRecyclerView.apply recyclerView@{
            setHasFixedSize(true)

            // Starts with one column; the EmptyAdapter submit callback later sets the span count.
            layoutManager =
                GridLayoutManager(
                    context,
                    1,
                ).apply {
                    spanSizeLookup = EmptySpanLookup(this@recyclerView)
                }

            ensureMaxWidth(0)

            applyBottomInset()

            addItemDecoration(OrderEmptyDecorator(ctx))
        }
        // Becomes child index 1 of the ConcatAdapter, which the empty-state collector relies on.
        val adapter = EmptyAdapter(emptyListener, "checkout", "confirm")

        viewLifecycleOwner.addRepeatingJob {
            viewModel.emptyStateFlow.collectLatest { empties ->
                val concat = binding.confirmationRecyclerView.adapter as ConcatAdapter

                (concat.adapters[1] as EmptyAdapter).submitList(empties) {
                    // Runs after the new list is applied. Two columns are used on tablets or when
                    // any item is a Deal; for example, a phone whose list has no Deal stays at one
                    // column, and a null list counts as having no deals.
                    val isTablet = requireContext().isTablet()
                    val hasDeals = empties?.any { it is Deal } == true
                    val spanCount = if (isTablet || hasDeals) 2 else 1

                    (binding.confirmationRecyclerView.layoutManager as? GridLayoutManager)?.spanCount =
                        spanCount
                }
            }
        }
        viewModel.load()

        val adapter1 = OrderExtraAdapter()
        // Receives the clicked view id. Order history opens only when the confirmation carries an
        // order, and dismissal runs for every id, including ids not matched below.
        adapter1.btnClick = {
            when (it) {
                R.id.sneakPeekViewBtn -> navigationHandler.goToSneakPeeks()

                R.id.orderConfirmationViewBtn ->
                    confirmation.order?.also { order ->
                        navigationHandler.goToOrderHistory(order.orderId)
                    }

                R.id.rewardsPerkViewBtn -> navigationHandler.goToRewards(false)
            }
            dismissAllowingStateLoss()
        }
        // With no rewards yet, the top list is only Top followed by SneakPeek.
        setupTopAdapter(adapter1, null)

        // The order is fixed: index 0 is the top adapter and index 1 is the EmptyAdapter, and both
        // collectors cast by these positions.
        binding.confirmationRecyclerView.adapter =
            ConcatAdapter(
                getDefaultConcatConfig(),
                adapter1,
                adapter,
            )

        viewLifecycleOwner.addRepeatingJob {
            // A null emission is ignored, so the top list keeps whatever it last showed.
            viewModel.rewardPoints.collectLatest { rewards ->
                rewards ?: return@collectLatest

                val concat = binding.confirmationRecyclerView.adapter as ConcatAdapter
                val topAdapter = concat.adapters[0] as OrderExtraAdapter
                setupTopAdapter(topAdapter, rewards)
            }
        }
        // Points are requested for the order subtotal; the result arrives through rewardPoints
        // above.
        viewModel.loadRewardPoints(confirmation.getSubTotal())

        // Below Android 13 notification permission is not a runtime permission, so the flow goes
        // straight to the rate dialog.
        if (!BuildCompat.isAtLeastT()) {
            showRateDialogIfNeeded()
        } else {
            with(requireActivity()) {
                val granted =
                    ContextCompat
                        .checkSelfPermission(
                            this,
                            Manifest.permission.POST_NOTIFICATIONS,
                        ).let {
                            it == PackageManager.PERMISSION_GRANTED
                        }

                val shouldShowRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.POST_NOTIFICATIONS,
                    )

                // A request is made only when permission is missing and no rationale is due. When
                // permission is granted, or a rationale is due, no request is made and the rate
                // dialog is considered at once.
                if (!granted && !shouldShowRationale) {
                    notificationsLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    showRateDialogIfNeeded()
                }
            }
        }

        tracker.onEvent(SurveyEnterScreenEvent("Order Confirmation"))
    }

    /**
     * Maps rate dialog button ids: 0 blocks future prompts and opens the app market, 1 sets a
     * reminder, 2 opens a support email and sets a reminder, and any other id, including 3, blocks
     * future prompts. It returns false for every id.
     */
    private val feedbackListener: (Int) -> Boolean = {
        when (it) {
            0 -> {
                viewModel.updateDataStore {
                    setBlockShowRate(true)
                }
                context?.goToAppMarket()
            }

            1 ->
                viewModel.updateDataStore {
                    setRateReminder(true)
                }
            2 -> {
                context?.emailSupport(null)
                viewModel.updateDataStore {
                    setRateReminder(true)
                }
            }
            else ->
                viewModel.updateDataStore {
                    setBlockShowRate(true)
                }
        }
        false
    }

    /**
     * Does nothing while testing. If a dialog already exists under the tag, for example after
     * recreation, only this fragment's listener is attached to it. Otherwise the dialog is shown
     * unless it is blocked or the app is an instant app.
     */
    fun showRateDialogIfNeeded() {
        if (DebugUtils.isTesting) return

        val existingFragment =
            parentFragmentManager.findFragmentByTag("janeFeedbackDialog")
        when (existingFragment) {
            is JaneDialogFragment -> {
                existingFragment.clickListener = feedbackListener
            }
            else -> {
                if (!appDataStore.getValue { blockShowRate } && !requireContext().isInstantApp()) {
                    if (appDataStore.getValue { rateReminder }) {
                        // Remind again only after a week has passed.
                        if (System.currentTimeMillis() < appDataStore.getValue {
                                lastShown
                            } + 604_800_000L
                        ) {
                            return
                        }
                    }
                    // The time is stored before the dialog is shown, so the week is counted from
                    // this display.
                    viewModel.updateDataStore {
                        setLastShown(System.currentTimeMillis())
                    }

                    val activity = requireActivity()
                    val newFragment =
                        JaneDialogBuilder(activity).apply {
                            content = activity.getString(R.string.rate_dialog_title)
                            isCancelable = false
                            clickListener = feedbackListener
                            withButton(0, R.string.rate_dialog_rate_app, true)
                            withButton(1, R.string.rate_dialog_remind, false)
                            withButton(2, R.string.rate_dialog_send_feedback, false)
                            withButton(3, R.string.rate_dialog_no_thanks, false)
                        }.createFragment()

                    with(parentFragmentManager) {
                        // Adding a dialog to a finishing activity is skipped; lastShown has
                        // already been updated anyway.
                        if (!activity.isFinishing) {
                            beginTransaction().apply {
                                // Remove the existing dialog explicitly.
                                val prev = findFragmentByTag("janeFeedbackDialog")
                                if (prev != null) remove(prev)
                                add(newFragment, "janeFeedbackDialog")
                            }.commitAllowingStateLoss()
                        }
                    }
                }
            }
        }
    }

    /**
     * Read from the arguments on each access; the !! throws when the arguments lack an order
     * confirmation, as they would if newInstance was not used.
     */
    val confirmation: DtoOrderConfirmation
        get() =
            requireArguments().run {
                with(BundleOptions) {
                    orderConfirmation
                }
            }!!

    object BundleOptions {
        /**
         * Stores and reads the confirmation in the Bundle as a Serializable extra.
         */
        internal var Bundle.orderConfirmation by BundleExtra.Serializable<DtoOrderConfirmation>()
    }

    /**
     * Adds to the base decorator's offsets: sneak peek access rows get spacing that depends on the
     * previous row, and points-earned rows are pulled upward.
     */
    class OrderEmptyDecorator(context: Context) : EmptyDecorator(context) {
        override val cardSpacing = spacing
        val spacing10 = context.resources.getDimensionPixelSize(R.dimen.spacing10)

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            val holder = parent.getChildViewHolder(view)
            // View types here are layout resource ids, so they are matched against R.layout
            // values.
            when (holder.itemViewType) {
                R.layout.layout_sneak_peek_access -> {
                    // The absolute position is the index within the ConcatAdapter, so pos - 1 asks
                    // for the type of the row above, even when that row belongs to the other child
                    // adapter.
                    val pos = holder.absoluteAdapterPosition
                    // A row at position 0 keeps only the base offsets.
                    if (pos > 0) {
                        val previous =
                            try {
                                parent.adapter?.getItemViewType(pos - 1)
                            } catch (e: Throwable) {
                                // A failed lookup yields 0, which falls to the else branch and
                                // gives spacing; a null adapter also ends at spacing.
                                0
                            }

                        outRect.top =
                            previous?.let {
                                when (it) {
                                    R.layout.layout_sneak_peek_category_image -> spacing10
                                    // A negative top pulls the row up by spacing when it follows
                                    // the recommendation header.
                                    R.layout.layout_order_confirmation_reco_top -> -spacing
                                    else -> spacing
                                }
                            } ?: spacing

                        outRect.bottom = spacing10
                    }
                }
                R.layout.layout_order_detail_points_earned -> {
                    // A negative top makes the points row overlap the row above by spacing8.
                    outRect.top = -spacing8
                }
            }
        }
    }

    companion object {
        /**
         * Keeping the confirmation in the arguments lets the confirmation getter read it again
         * after recreation.
         */
        fun newInstance(orderConfirmation: DtoOrderConfirmation) = OrderConfirmationDialogFragment().apply {
            arguments = Bundle().also { bundle -> with(BundleOptions) { bundle.orderConfirmation = orderConfirmation } }
        }

        /**
         * Builds Top, an optional Points row, then SneakPeek. For example, a LOADING resource with
         * no data gives Points(0, true), and a non-loading resource with 40 points gives
         * Points(40, false).
         */
        private fun setupTopAdapter(
            orderExtraTopAdapter: OrderExtraAdapter,
            rewards: Resource<DtoPointsEarned>?,
        ) {
            val listItems = mutableListOf<OrderExtraListItem>(OrderExtraListItem.Top)
            rewards?.let {
                // The rewards link is shown only while loading. Missing data still adds a Points
                // row with 0 points.
                val showRewardsLink = it.status == Resource.Status.LOADING
                val pointsEarned = it.data?.pointsEarned ?: 0
                listItems += OrderExtraListItem.Points(pointsEarned, showRewardsLink)
            }
            listItems += OrderExtraListItem.SneakPeek
            orderExtraTopAdapter.submitList(listItems)
        }
    }
}
