/*
 * Runs a five-page sneak peek intro as a dialog on a ViewPager2, where dragging between pages
 * scrubs image animations instead of playing them on a timer. The adapter supplies one image page
 * at position 0 and four text pages, and each page's button calls goToNextPage, which
 * smooth-scrolls the pager with a shared custom scroller and dismisses from the last page. A
 * page-change callback, registered before the adapter is set, maps the page being left to an index
 * in two animator lists and sets each animator's play time from the scroll fraction.
 */
package com.prirotec.android.core.deals.sneak

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.prirotec.android.R
import com.prirotec.android.core.databinding.FragmentSneakPeekIntroBinding
import com.prirotec.android.core.databinding.LayoutSneakPeekIntroPage1Binding
import com.prirotec.android.core.databinding.LayoutSneakPeekIntroPage2Binding
import com.prirotec.android.core.fragments.FragmentScreenInfoProvider
import com.prirotec.android.kotlinx.dp2Px
import com.prirotec.android.kotlinx.inflate
import com.prirotec.android.kotlinx.lazyFast
import com.prirotec.android.kotlinx.viewBinding
import com.prirotec.android.ui.ext.recyclerView

class SneakPeekIntroFragment : DialogFragment(R.layout.fragment_sneak_peek_intro), FragmentScreenInfoProvider {


    private val binding: FragmentSneakPeekIntroBinding by viewBinding(FragmentSneakPeekIntroBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Entry i is scrubbed while the user scrolls from page i to page i+1. The midpoint is
        // dp2Px(150)*76/330: at 150 dp = 300 px it is 300*76/330 ≈ 69.1 px. So the page-one image
        // drops about 69 px on the first swipe, then drops to 300 px while fading out on the
        // second. The 300 ms durations only scale progress, since these animators are never
        // started.
        val firstAnimators = listOf(
            ObjectAnimator.ofPropertyValuesHolder(
                binding.introPageOneImageView,
                PropertyValuesHolder.ofFloat(
                    "translationY",
                    0f,
                    (requireContext().dp2Px(150) * 76f) / 330f
                )
            ).apply { duration = 300 },
            ObjectAnimator.ofPropertyValuesHolder(
                binding.introPageOneImageView,
                PropertyValuesHolder.ofFloat(
                    "translationY",
                    (requireContext().dp2Px(150)* 76f) / 330f,
                    requireContext().dp2Px(150).toFloat()
                ), fadeOut
            ).apply { duration = 300 },
            ObjectAnimator.ofPropertyValuesHolder(
                binding.introPageThreeImageView,
                PropertyValuesHolder.ofFloat("scaleX", 1.5f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1.5f, 1f),
                fadeIn
            ).apply { duration = 300 },
            ObjectAnimator.ofPropertyValuesHolder(
                binding.introPageThreeImageView,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.5f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.5f),
                fadeOut
            ).apply { duration = 300 },
        )
        // Runs alongside firstAnimators by the same index. The null at index 0 means the first
        // swipe drives only one animator, and getOrNull(...)?. skips it.
        val secondAnimators = listOf(
            null,
            ObjectAnimator.ofPropertyValuesHolder(
                binding.introPageTwoImageView,
                PropertyValuesHolder.ofFloat("scaleX", 1.5f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1.5f, 1f),
                fadeIn
            ).apply { duration = 300 },
            ObjectAnimator.ofPropertyValuesHolder(
                binding.introPageTwoImageView,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.5f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.5f),
                fadeOut
            ).apply { duration = 300 },
            ObjectAnimator.ofPropertyValuesHolder(
                binding.intoPageFourImageView,
                fadeIn
            ).apply { duration = 300 },
        )

        // Uses dismissAllowingStateLoss so closing after the state has been saved does not throw.
        binding.introCloseTextView.setOnClickListener { dismissAllowingStateLoss() }
        val pager = binding.introViewPager

        // Maps a 0..1 fraction onto the timeline. For example, 0.5 with a 300 ms duration seeks to
        // 150 ms, which applies the values for that moment without running the animation.
        fun ObjectAnimator.setProgress(progress: Float) {
            currentPlayTime = (progress * duration).toInt().toLong()
        }
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {


            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // While page 0 is being left, the shared container tracks the finger from the
                // right edge. At offset 0 it sits a full pager width off screen, and at offset ==
                // width it reaches 0. On every other page it stays at 0.
                binding.introSharedContainer.translationX = if (position == 0) {
                    binding.introViewPager.width - positionOffsetPixels.toFloat()
                } else 0f

                // position is the left page of the current scroll and positionOffset is the
                // fraction toward position+1. Position 4 has no entry, so nothing is scrubbed past
                // the last page.
                firstAnimators.getOrNull(position)?.setProgress(positionOffset)
                secondAnimators.getOrNull(position)?.setProgress(positionOffset)

            }

            override fun onPageSelected(position: Int) {
                // Pins the animators of the transition that led to this page at their end. This
                // covers jumps or flings that deliver no final scroll frame at offset 1. For page
                // 0 the index is -1, which getOrNull turns into null.
                firstAnimators.getOrNull(position - 1)?.setProgress(1f)
                secondAnimators.getOrNull(position - 1)?.setProgress(1f)
            }

        })

        // The adapter is set after the callback is registered, so the callback also sees the
        // scroll events from the first layout.
        pager.adapter = IntroPagerAdapter()
    }

    // Smooth-scrolls to the following page, or closes the dialog on the last one.
    private fun goToNextPage() {
        // 4 is the last index for getItemCount() == 5.
        if (binding.introViewPager.currentItem < 4) {
            // Scrolls the pager's inner layout manager directly so the custom scroller sets the
            // speed. If either the RecyclerView or its layout manager is null, the click does
            // nothing.
            binding.introViewPager.recyclerView?.layoutManager?.let { layoutManager ->
                scroller.targetPosition = binding.introViewPager.currentItem + 1
                layoutManager.startSmoothScroll(scroller)
            }
        } else {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Lets the adapter call bind(position) without knowing which of the two page layouts the
     * holder uses.
     */
    abstract class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        abstract fun bind(position: Int)
    }
    inner class IntroPagerAdapter : RecyclerView.Adapter<ViewHolder>() {
        override fun getItemCount(): Int = 5

        override fun getItemViewType(position: Int): Int {
            // Type 0 is the single image page; every later position shares the text-page layout.
            return if (position == 0) 0 else 1
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(position)
            // each page's close word closes the dialog, as its close button does
            holder.itemView.findViewById<View>(R.id.introCloseTextView).setOnClickListener { dismissAllowingStateLoss() }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return if (viewType == 0) IntroViewHolder(parent) else IntroTextHolder(parent)
        }
    }
    inner class IntroTextHolder(parent: ViewGroup)
        : ViewHolder(parent.inflate(R.layout.layout_sneak_peek_intro_page2)) {
        val binding: LayoutSneakPeekIntroPage2Binding =
            LayoutSneakPeekIntroPage2Binding.bind(itemView)

        override fun bind(position: Int) {

            with(binding.rootView.context) {
                // Position selects the title resource, the built description and the button label.
                // Positions 1 and 4 insert SneakPeekViewModel.sneakPeekTime into their
                // description. Any position other than 1–3 lands in else, which gives the final
                // "got it" page.
                val (title, desc: String, buttonTitle) = when (position) {
                    1 -> {
                        Triple(
                            R.string.sneak_peeks_what_are,
                            getString(
                                R.string.sneak_peeks_what_are_desc,
                                SneakPeekViewModel.sneakPeekTime
                            ),
                            R.string.next
                        )
                    }
                    2 -> {
                        Triple(
                            R.string.sneak_peeks_get_notified,
                            getString(R.string.sneak_peeks_get_notified_desc),
                            R.string.next
                        )
                    }
                    3 -> {
                        Triple(
                            R.string.sneak_peeks_tell_friends,
                            getString(R.string.sneak_peeks_tell_friends_desc),
                            R.string.next
                        )
                    }
                    else -> {
                        Triple(
                            R.string.sneak_peeks_instant_access,
                            getString(
                                R.string.sneak_peeks_instant_access_desc,
                                SneakPeekViewModel.sneakPeekTime
                            ),
                            R.string.got_it
                        )
                    }
                }
                binding.introTitlePageTwoTextView.setText(title)
                binding.introDescPageTwoTextView.text = desc

                with(binding.introPageTwoButtonTextView) {
                    setText(buttonTitle)
                    // goToNextPage reads the pager's current item, not this holder's position, so
                    // the move is based on where the pager actually is.
                    setOnClickListener { goToNextPage() }
                }
            }

        }
    }
    inner class IntroViewHolder(parent: ViewGroup) : ViewHolder(parent.inflate(R.layout.layout_sneak_peek_intro_page1)) {
        val binding: LayoutSneakPeekIntroPage1Binding =LayoutSneakPeekIntroPage1Binding.bind(itemView)
        override fun bind(position: Int) {
            binding.introPageOneButtonTextView.setText(R.string.learn_more)
            binding.introPageOneButtonTextView.setOnClickListener { goToNextPage() }
        }
    }
    /**
     * Built lazily and reused for every advance; goToNextPage resets targetPosition before each
     * scroll.
     */
    private val scroller by lazyFast{ object : LinearSmoothScroller(context) {
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // Returns milliseconds per pixel scaled to the pager width, so one page always takes
            // about 150 ms. For example, a 1080 px pager gives 150/1080 ≈ 0.139 ms per px.
            return (150f / binding.introViewPager.measuredWidth)
        }
    }}
    companion object {

        /**
         * These are getters, so each access builds a new holder and no two animators share one.
         */
        private val fadeIn
            get() = PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        private val fadeOut
            get() = PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
    }

    override val screenRecordMask: Boolean = false

}
