/*
 * Shows a seller's profile: a header with image, name, location and review summary above a
 * three-page pager of products, reviews and about pages. The header is first filled from the
 * seller extra held by the view model, then refilled each time the view model's seller flow emits
 * a profile. Page views go to the tracker on start and on each page change. If no seller id is
 * known yet, the report waits behind a flag and is sent when the next profile arrives. The tab
 * mediator and page callback are attached in onViewStateRestored, after the restored pager
 * position is read, and the mediator is detached in onDestroyView.
 */
package com.prirotec.android.ui.seller

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prirotec.android.R
import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.prirotec.android.core.fragments.JaneBaseFragment
import com.prirotec.android.core.menu.SellerExtra
import com.prirotec.android.core.utils.ui.CollapsingAccessibilityListener
import com.prirotec.android.kotlinx.addRepeatingJob
import com.prirotec.android.kotlinx.getWithSeparators
import com.prirotec.android.kotlinx.viewBinding
import com.prirotec.android.ui.ext.adjustScrollFlagsForAccessibility
import com.prirotec.android.ui.ext.loadImage
import com.prirotec.android.ui.ext.setProfileBackground
import com.prirotec.android.ui.seller.databinding.FragmentSellerProfileBinding
import dev.chrisbanes.insetter.applyInsetter
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.collectLatest
import me.eugeniomarletti.extras.bundle.BundleExtra
import me.eugeniomarletti.extras.bundle.base.Parcelable
import org.koin.androidx.viewmodel.ext.android.viewModel

class SellerProfileFragment : JaneBaseFragment(R.layout.fragment_seller_profile) {
    internal val viewModel: SellerProfileViewModel by viewModel()

    val binding: FragmentSellerProfileBinding by viewBinding(FragmentSellerProfileBinding::bind)

    private var tabMediator: TabLayoutMediator? = null
    private var focusListener: CollapsingAccessibilityListener? = null

    /**
     * Set to true when reportToTracker ran without a seller id; onProfileResponse clears it and
     * sends that report.
     */
    private val needsToReportView = AtomicBoolean(false)
    /**
     * Last page the tracker was told about. onViewStateRestored sets it to the shown page before
     * the callback is registered, so only a real page change reports.
     */
    private var currentPage = -1

    private val pagerListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            if (currentPage != position) {
                reportToTracker(position)
            }
            currentPage = position
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        focusListener = CollapsingAccessibilityListener(binding.sellerProfileAppBar)
        binding.sellerProfileAppBar.apply {
            // skip elevation
            setLiftable(false)

            // System insets are applied as vertical padding on the app bar.
            applyInsetter { type(ime = true, navigationBars = true, statusBars = true, systemGestures = true, mandatorySystemGestures = true, displayCutout = true, captionBar = true, tappableElement = true) { padding(vertical = true) } }
        }

        val adapter = SellerPagerAdapter(childFragmentManager, lifecycle)
        binding.sellerProfileViewPager.apply {
            this.adapter = adapter
            // With three pages and a limit of 2, every page stays within range of any position,
            // e.g. from page 0 both 1 and 2 are kept.
            offscreenPageLimit = 2
        }

        binding.sellerProfileTabLayout.run {
            // Position 2 is about, 1 is reviews and any other is products, matching the page names
            // in reportToTracker, where 0 is sent as "deals".
            tabMediator = TabLayoutMediator(this, binding.sellerProfileViewPager) { tab: TabLayout.Tab, position: Int ->
                tab.text = getString(
                    when (position) {
                        2 -> R.string.about
                        1 -> R.string.reviews
                        else -> R.string.products
                    }
                )
            }
        }

        binding.sellerProfileCollapsingToolbar.run {
            adjustScrollFlagsForAccessibility()

            // Removes any inset listener from the collapsing toolbar, leaving inset handling to
            // the app bar padding set above.
            ViewCompat.setOnApplyWindowInsetsListener(this, null)
        }

        binding.sellerProfileToolbar.setNavigationOnClickListener {
            navigationHandler.goBack()
        }

        val bundledSellerExtra = viewModel.sellerExtra
        // A missing name shows as an empty title until the first profile arrives.
        setProfile(bundledSellerExtra.sellerName.orEmpty(), bundledSellerExtra.sellerProfileImage)
        // The tab enum's ordinal is used directly as the page index, so its order must match the
        // pages 0 to 2.
        binding.sellerProfileViewPager.setCurrentItem(bundledSellerExtra.selectedTab.ordinal, false)

        viewModel.loadSellerProfile(force = false)

        // Collection runs only while the view lifecycle allows it and stops with the view.
        viewLifecycleOwner.addRepeatingJob {
            viewModel.sellerFlow.collectLatest { onProfileResponse(it) }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back to this screen reports the shown page again.
        reportToTracker(binding.sellerProfileViewPager.currentItem)
        // The focus listener is added on start and removed in onStop, so it is active only while
        // the fragment is started.
        binding.sellerProfileAppBar.viewTreeObserver.addOnGlobalFocusChangeListener(focusListener)
    }

    override fun onStop() {
        super.onStop()
        binding.sellerProfileAppBar.viewTreeObserver.removeOnGlobalFocusChangeListener(focusListener)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        currentPage = binding.sellerProfileViewPager.currentItem
        binding.sellerProfileViewPager.registerOnPageChangeCallback(pagerListener)
        tabMediator?.attach()
    }

    override fun onDestroyView() {
        tabMediator?.detach()
        tabMediator = null

        binding.sellerProfileViewPager.adapter = null

        focusListener = null
        super.onDestroyView()
    }

    private fun onProfileResponse(sellerProfile: SellerProfile) {
        val binding = binding

        setProfile(sellerProfile.name, sellerProfile.profileImageUrl)

        binding.sellerProfileLocation.run {
            text = sellerProfile.location
            isVisible = !sellerProfile.location.isNullOrEmpty()
        }

        // Missing metrics count as zero reviews. Zero or fewer shows the no-count text, and more
        // than zero shows the rating and count.
        val totalReviews =  sellerProfile.metrics?.reviewsTotalCount ?: 0
        binding.sellerProfileReviewSummary.run {
            // The whole summary is hidden when the profile has no seller id.
            root.isVisible = sellerProfile.sellerId != null
            sellerReviewSummaryContainer.isVisible = totalReviews > 0
            sellerReviewSummaryNoCountTextView.isVisible = totalReviews <= 0

            if (totalReviews > 0) {
                val avgRating = sellerProfile.metrics?.averageRating ?: 0f

                sellerReviewSummaryAvgRatingBar.rating = avgRating
                sellerReviewSummaryCountTextView.run {
                    text =  getString(R.string.seller_review_summary_count, totalReviews.getWithSeparators())
                    // The rating is read back from the bar after it is set, so the description
                    // shows the value the bar displays.
                    contentDescription = getString(R.string.seller_rating_description, sellerReviewSummaryAvgRatingBar.rating, totalReviews)
                }
            }
        }

        // compareAndSet sends the deferred report once, even if several profiles arrive.
        if (needsToReportView.compareAndSet(true, false)) {
            reportToTracker(binding.sellerProfileViewPager.currentItem)
        }
    }

    fun setProfile(name: String, profileImage: String?) {
        val binding = binding

        binding.sellerProfileIv.run {
            setProfileBackground(name)
            loadImage(profileImage, animateIn = false)
        }

        binding.sellerProfileCollapsingToolbar.title = name
        binding.sellerProfileFakeTitle.text = name
    }

    fun reportToTracker(position: Int) {
        // The flow's seller id comes first. Otherwise sellerPath is parsed, e.g. "123" gives 123.
        // A null or non-numeric path gives null, which sets the flag and skips the report.
        val sellerId = viewModel.sellerFlow.value.sellerId ?: viewModel.sellerExtra.sellerPath.orEmpty().toLongOrNull()
        needsToReportView.set(sellerId == null)
        if (sellerId != null) {
            val pageName = when (position) {
                2 -> "about"
                1 -> "reviews"
                else -> "deals"
            }
            tracker.onEvent(
                ViewEvent(
                    "seller",
                    pageName,
                    sellerId = sellerId,
                )
            )
        }
    }

    object BundleOptions {
        /**
         * Reads and writes the SellerExtra in a Bundle under the key argSellerExtra.
         */
        var Bundle.extra: SellerExtra? by BundleExtra.Parcelable("argSellerExtra")
    }

    companion object
}
