/*
 * Shows a deal as a two-column list of sections that is rebuilt from the view model's deal details
 * flow, with every row click handled by a callback set on the adapter in onViewCreated. onDetails
 * stores the deal as current, starts the countdown, sets the toolbar title and submits the rows
 * from buildItems. Quantity and option pickers answer through result listeners keyed by
 * QUANTITY_REQUEST_KEY and OPTION_REQUEST_KEY, and their values land in the adapter's savedState
 * or the view model's selector. The adapter's savedState bundle is written in onSaveInstanceState
 * and merged back when the view is created again. The collapsing helper holds the toolbar's back
 * icon, title and bag badge, while the rebook helper drives the rebook sheet from its own state
 * flow.
 */
package com.prirotec.android.core.deals.detail

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.prirotec.android.R
import com.prirotec.android.api.data.Resource
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.services.dto.DtoSelectedOption
import com.prirotec.android.api.user.UserSession
import com.prirotec.android.core.cart.CartViewModel
import com.prirotec.android.core.cart.buynow.BuyNowExtra
import com.prirotec.android.core.data.analytics.ListItemAnalytics
import com.prirotec.android.core.databinding.FragmentDealDetailBinding
import com.prirotec.android.core.databinding.LayoutMenuCartFloatBadgeBinding
import com.prirotec.android.core.deals.detail.holders.DetailsListItem
import com.prirotec.android.core.deals.favorite.DealsCommonViewModel
import com.prirotec.android.core.fragments.JaneBaseFragment
import com.prirotec.android.core.menu.ReviewsExtra
import com.prirotec.android.core.pickers.OptionsPickRequest
import com.prirotec.android.core.pickers.QuantityPickRequest
import com.prirotec.android.core.utils.ext.pickerOption
import com.prirotec.android.core.utils.helpers.ErrorExtractor
import com.prirotec.android.core.views.OptionSelectionView
import com.prirotec.android.kotlinx.addRepeatingJob
import com.prirotec.android.kotlinx.setActivityViewResultListener
import com.prirotec.android.kotlinx.showKeyBoard
import com.prirotec.android.kotlinx.viewBinding
import com.prirotec.android.ui.isDealInActive
import com.prirotec.android.core.menu.SellerExtra
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The deal detail screen: a list of the deal's sections, with the rebook sheet for deals that
 * can no longer be bought.
 */
class DealDetailFragment : JaneBaseFragment(R.layout.fragment_deal_detail) {

    val binding: FragmentDealDetailBinding by viewBinding(FragmentDealDetailBinding::bind)
    /**
     * Another name for binding; both return the same object.
     */
    val viewBinding: FragmentDealDetailBinding
        get() = binding

    val userSession: UserSession by inject()
    private val errorExtractor: ErrorExtractor by inject()
    private val detailViewModel: DealDetailViewModel by viewModel()
    private val commonViewModel: DealsCommonViewModel by activityViewModel()
    private val cartViewModel: CartViewModel by activityViewModel()
    /**
     * Both helpers keep a reference to this fragment and are created with it, before any view
     * exists.
     */
    private val rebookHelper = RebookBottomSheetHelper(this)
    private val collapsingHelper = DealDetailCollapsingHelper(this)
    /**
     * Held only between onViewCreated and onDestroyView, so that results arriving later find null.
     */
    private var adapter: DealDetailsAdapter? = null

    /**
     * Null until the first details that carry a deal reach onDetails, so the click callbacks below
     * do nothing until then.
     */
    val deal: Deal?
        get() = detailViewModel.currentDeal

    /**
     * Read under the key that newInstance stores it with.
     */
    private val extra: DetailsExtra?
        get() = arguments?.getParcelable("dealDetailsExtra")

    // The classic screen has its own bag icon in its top bar.
    override val hideBottomBar: Boolean
        get() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val extra = extra
        // The adapter gets the screen width in pixels and whether the deal is app exclusive; extra
        // stays null if the fragment was built without newInstance.
        val detailsAdapter = DealDetailsAdapter(
            commonViewModel,
            resources.displayMetrics.widthPixels,
            extra?.isAppExclusive == true
        ).apply {
            onTryAgainClick = { detailViewModel.load(true) }
            campaignClick = { navigationHandler.goToUrl(it.url) }
            dealListener = { dealView, _ -> navigationHandler.goToDetails(dealView, false, null) }
            // A null filter opens the reviews with the ANY filter.
            reviewItemClick = { filter -> deal?.let { d ->
                navigationHandler.goToReviews(ReviewsExtra(d.sellerAccountId.toString(), d.productId, d.dealId, filter ?: com.prirotec.android.api.services.enums.ReviewFilterType.ANY))
            } }
            dealDetailItemClick = { id ->
                deal?.let { d ->
                    when (id) {
                        R.id.dealSellerInfoTextView ->
                            navigationHandler.goToSellerProfile(SellerExtra(d.sellerAccountId.toString(), d.sellerName, d.sellerProfileImageUrl))
                        // The picker opens at the quantity held in the adapter's savedState, or 1
                        // if none has been chosen yet.
                        R.id.dealQuantityPicker ->
                            navigationHandler.pickQuantity(QuantityPickRequest(savedState.getInt("dealCartQuantity", 1), resultKey = QUANTITY_REQUEST_KEY))
                        R.id.dealShareImageView -> navigationHandler.shareDeal(d, ListItemAnalytics("deal-detail", "deal-detail"))
                        // The chosen options and quantity make the request; the first option that fails the check
                        // opens its picker (a list) or is marked (a typed field) instead.
                        R.id.dealBuyNowButton -> with(detailViewModel.selector) {
                            addRequest.quantity = savedState.getInt("dealCartQuantity", 1)
                            // typed values of the rows on screen (rows scrolled off stored theirs when recycled)
                            binding.dealDetailRecyclerView.children.forEach { (it as? OptionSelectionView)?.takeIf { v -> v.trait?.isList == false }?.selectedOption?.let(updateTrait) }
                            // The second value of collectVariant is the first trait that fails its
                            // check, or null when the choice is complete enough to buy.
                            val failed = collectVariant().second
                            when {
                                // The options list is copied, so later picks on this screen do not
                                // change the request handed to Buy Now.
                                failed == null -> navigationHandler.goToBuyNow(
                                    BuyNowExtra(d, addRequest.copy(options = addRequest.options.toMutableList()), extra?.analyticsIndex, extra?.analyticsQueryId)
                                )
                                // A failing list trait opens its picker at the option its row
                                // shows now; a failing typed trait goes to the adapter's
                                // onTraitClick.
                                failed.isList -> traitClick(failed, traitView(failed.traitId)?.option)
                                else -> onTraitClick(failed.traitId)
                            }
                        }
                    }
                }
            }
            // A list opens the option picker (its result comes back under OPTION_REQUEST_KEY); a typed field takes the keyboard.
            traitClick = { trait, option ->
                if (trait.isList) deal?.let { d ->
                    navigationHandler.pickOptions(OptionsPickRequest(trait, option, resultKey = OPTION_REQUEST_KEY, dealId = d.dealId))
                } else traitView(trait.traitId)?.editText?.showKeyBoard()
            }
            // Rows read and write their choices through the view model's selector, so the choices
            // outlive recycled rows.
            getSelectedTrait = { detailViewModel.selector.selectionMap[it] }
            // The second argument is true only when the deal has more than one variant; a deal
            // with no variants counts as zero.
            updateTrait = { detailViewModel.selector.onOptionSelected(it, (deal?.variants?.size ?: 0) > 1) }
            // The request travels on the gallery intent, and the image it closes on comes back in
            // onActivityResult under IMAGE_REQUEST.
            imageFullScreenClick = { images, index, scale, _ ->
                val request = FullScreenImageRequest(images.dealId, images.imageList, index, scale)
                val intent = FullScreenSliderActivity.intent(requireContext())
                with(FullScreenSliderActivity.intentOptions) { intent.request = request }
                startActivityForResult(intent, IMAGE_REQUEST)
            }
        }
        adapter = detailsAdapter
        // The saved item state (image position, quantity) comes back with the view.
        savedInstanceState?.getBundle("dealDetailsAdapterState")?.let { detailsAdapter.savedState.putAll(it) }
        // The extra's image position is used only on a first start; after recreation the restored
        // bundle already holds the last position.
        if (savedInstanceState == null) detailsAdapter.savedState.putInt("dealImagePosition", extra?.imagePosition ?: 0)
        // The countdown timer follows the view's lifecycle, not the fragment's.
        viewLifecycleOwner.lifecycle.addObserver(detailsAdapter.dealTimer)
        // The chosen quantity defaults to 1 and is stored first, then only the buttons section is
        // redrawn for the "dealCartQuantity" key.
        setActivityViewResultListener(QUANTITY_REQUEST_KEY) { _, bundle ->
            detailsAdapter.savedState.putInt("dealCartQuantity", bundle.getInt("quantityResultKey", 1))
            detailsAdapter.updateSection(R.layout.layout_deal_details_btns, "dealCartQuantity")
        }
        setActivityViewResultListener(OPTION_REQUEST_KEY) { _, bundle ->
            val option = DtoSelectedOption(bundle.getLong("returnTraitId"), bundle.pickerOption?.optionId ?: 0L, null)
            detailsAdapter.updateTrait(option)
            traitView(option.optionId)?.selectedOption = option
        }

        binding.dealDetailRecyclerView.apply {
            // Two spans per row.
            layoutManager = GridLayoutManager(context, 2)
            adapter = detailsAdapter
            // Removed again in onDestroyView so the helper is not called by a list that is being
            // torn down.
            addOnScrollListener(collapsingHelper.scrollListener)
        }
        binding.dealDetailToolbar.setNavigationOnClickListener(DealDetailBackClickListener(collapsingHelper))
        // The toolbar's navigation icon is found as its first ImageButton child, and is null if
        // the toolbar has none.
        collapsingHelper.backIconView = binding.dealDetailToolbar.children.firstOrNull { it is ImageButton }
        collapsingHelper.titleTv = binding.dealDetailToolbar.findViewById(R.id.dealDetailToolbarTitle)
        // The bag badge is attached to the toolbar, and its first child opens the shopping bag.
        collapsingHelper.menuBinding = LayoutMenuCartFloatBadgeBinding.inflate(layoutInflater, binding.dealDetailToolbar, true).apply {
            root.getChildAt(0).apply {
                ViewCompat.setAccessibilityDelegate(this, collapsingHelper.ShoppingCartAccessibility())
                setOnClickListener { navigationHandler.goToShoppingBag() }
            }
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.dealDetailRecyclerView, DealDetailWindowInsetsListener(binding))
        // The swipe refresh layout is adjusted whenever the app bar is laid out again.
        binding.dealDetailAppBar.addOnLayoutChangeListener(DealDetailCollapsingHelper.RefreshLayoutListener(binding.dealDetailSwipeRefresh))
        binding.dealDetailSwipeRefresh.setOnRefreshListener { detailViewModel.load(true) }

        RebookFragmentViewCreatedHandler(rebookHelper).invoke(viewLifecycleOwner)
        viewLifecycleOwner.addRepeatingJob { RebookStateCollector(rebookHelper).collect() }
        viewLifecycleOwner.addRepeatingJob {
            // Null values from the flow are skipped.
            detailViewModel.dealDetails.collect { resource -> resource?.let { onDetails(detailsAdapter, it) } }
        }
        viewLifecycleOwner.addRepeatingJob {
            detailViewModel.errorFlow.collect { errorHandler.showException(throwable = it) }
        }
        // The bag's item count, as the bottom bar's badge shows it
        viewLifecycleOwner.addRepeatingJob {
            cartViewModel.checkoutFlow.collect { state ->
                val size = state.cart.getCartSize()
                // The count is hidden when the bag is empty and shows the number otherwise.
                collapsingHelper.menuBinding?.txtCount?.apply { isVisible = size > 0; text = "$size" }
            }
        }
    }

    /** The row of the trait [traitId], while it is on screen. */
    private fun traitView(traitId: Long) =
        binding.dealDetailRecyclerView.children.firstOrNull { (it as? OptionSelectionView)?.trait?.traitId == traitId } as? OptionSelectionView

    /**
     * The refresh spinner shows only while the status is LOADING. An error with no deal replaces
     * the list with one error row if the extractor finds a user error, and otherwise leaves the
     * list as it was. Any other result without a deal changes nothing more.
     */
    private fun onDetails(adapter: DealDetailsAdapter, resource: Resource<DealDetail>) {
        binding.dealDetailSwipeRefresh.isRefreshing = resource.status == Resource.Status.LOADING
        val details = resource.data
        val deal = details?.deal
        if (resource.status == Resource.Status.ERROR && deal == null) {
            val userError = resource.throwable?.let(errorExtractor::extractUserError) ?: return
            adapter.submitList(listOf(DetailsListItem.Error(userError)))
            return
        }
        deal ?: return
        // The deal is made current before the rows are submitted, so callbacks from the new rows
        // see it.
        detailViewModel.currentDeal = deal
        adapter.dealData = details
        adapter.dealTimer.startTimerIfNeeded(deal.endDate)
        collapsingHelper.titleTv?.text = deal.title
        // The rebook sheet is for a deal that can no longer be bought (sold out or expired; a sneak peek is neither)
        if (deal.isDealInActive()) rebookHelper.rebooksViewModel.argStateFlow.value = RebooksViewModel.RebookArg(deal)
        adapter.submitList(buildItems(details, adapter.isAppExclusive))
    }

    /**
     * Rows come in a fixed order: images, thumbnails, title, traits, buttons, extras, campaigns,
     * stock, product info, fit, seller, reviews, then related deals. With no images, the main
     * image URL stands in as the only one. A remaining count of 10 marks low stock, while 0 or 11
     * does not.
     */
    private fun buildItems(details: DealDetail, isAppExclusive: Boolean): List<DetailsListItem> {
        val deal = details.deal ?: return emptyList()
        val images = deal.images?.map { it.url }?.takeIf { it.isNotEmpty() } ?: listOf(deal.mainImageUrl)
        val remaining = deal.remainingQuantity ?: 0
        val items = mutableListOf<DetailsListItem>(
            DetailsListItem.Images(deal.dealId, images, remaining, remaining in 1..LOW_QUANTITY, deal.campaigns?.firstOrNull())
        )
        // Thumbnails appear only when there are at least two images.
        if (images.size > 1) items += DetailsListItem.Thumbnails(deal.dealId, images)
        items += DetailsListItem.Title(deal, isAppExclusive)
        val traits = deal.traits.orEmpty()
        // Only the last trait is flagged as last.
        traits.forEachIndexed { i, trait -> items += DetailsListItem.Trait(trait, i == traits.lastIndex) }
        items += DetailsListItem.Buttons(deal)
        items += DetailsListItem.Extras(deal.isSneakPeek(), details.extraLoading, deal.isLiked)
        deal.campaigns?.forEach { items += DetailsListItem.Campaign(it) }
        items += DetailsListItem.ProductRemaining(deal.discount ?: 0, deal.soldQuantity ?: 0)
        items += DetailsListItem.ProductInfo(deal)
        deal.features?.takeIf { it.isNotEmpty() }?.let { items += DetailsListItem.FitDetails(deal.primaryCategoryId, it) }
        items += DetailsListItem.SellerProfile(deal)
        // Review rows appear only when the deal has at least one review; a showcased review is
        // preferred to the plain stats row.
        deal.metrics?.takeIf { it.reviewsTotalCount > 0 }?.let { metrics ->
            items += details.showCasedReview?.let { DetailsListItem.ShowCasedReview(metrics, it) }
                ?: DetailsListItem.ReviewStats(metrics)
        }
        // Each group adds a title row followed by one row for each deal in it.
        details.associations?.forEach { group ->
            items += DetailsListItem.AssociationsTitle(group.title)
            group.dealList.forEach { items += DetailsListItem.AssociationsDeal(it, group) }
        }
        return items
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The gallery returns the image it was closed on.
        if (requestCode == IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            // The returned index defaults to 0 when the gallery sends none.
            adapter?.setImagePosition(false, data.getIntExtra("extraResult", 0))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is saved once the view has been destroyed and the adapter has been cleared.
        adapter?.let { outState.putBundle("dealDetailsAdapterState", it.saveState()) }
    }

    override fun onDestroyView() {
        // The listener is removed while the binding can still be reached, before super tears the
        // view down.
        binding.dealDetailRecyclerView.removeOnScrollListener(collapsingHelper.scrollListener)
        adapter = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Request code matched in onActivityResult for the full screen gallery.
         */
        private const val IMAGE_REQUEST = 4021
        /**
         * The highest remaining count that still marks a deal as low on stock.
         */
        private const val LOW_QUANTITY = 10
        private const val QUANTITY_REQUEST_KEY = "dealDetailQuantityRequestKey"
        private const val OPTION_REQUEST_KEY = "dealDetailOptionRequestKey"

        /** The argument keys are the ones the view models read from their saved state. */
        fun newInstance(extra: DetailsExtra) = DealDetailFragment().apply {
            // Besides the whole extra, its single fields are stored under their own keys for
            // readers that take one value.
            arguments = bundleOf(
                "dealDetailsExtra" to extra,
                "dealDetailsIdArg" to extra.dealId,
                "dealDetailsLoadRebookArg" to extra.loadRebooked,
                "dealDetailsIsSponsored" to extra.isSponsored,
                "dealDetailsShowRebookArg" to extra.showRebookFullView
            )
        }
    }
}
