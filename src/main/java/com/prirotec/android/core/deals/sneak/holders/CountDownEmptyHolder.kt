/*
 * Shows the countdown card displayed before sneak peeks open. At construction it loads a seasonal
 * background picked for tablet or phone, shows the sub-header only when available is true, and
 * wires the help button to the intro dialog. bind is called with the remaining time. It updates
 * the timer in whole seconds and, when not available, writes the start time into the description.
 * When the sub-header is hidden, bind also installs a root click listener once. recycle clears
 * that listener, so the next bind installs a fresh one.
 */
package com.prirotec.android.core.deals.sneak.holders

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.prirotec.android.api.datastore.ConfigDataStore
import com.prirotec.android.core.databinding.LayoutSneakPeeksCountdownBinding
import com.prirotec.android.core.deals.sneak.SneakPeekViewModel
import com.prirotec.android.core.deals.sneak.SneakPeeksFragment
import com.prirotec.android.core.utils.ext.loadSeasonal
import com.prirotec.android.kotlinx.inflate
import com.prirotec.android.kotlinx.isTablet
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CountDownEmptyHolder(
    parent: ViewGroup,
    available: Boolean,
) : RecyclerView.ViewHolder(parent.inflate(R.layout.layout_sneak_peeks_countdown)), CountDownHolder, KoinComponent {
    private val binding: LayoutSneakPeeksCountdownBinding = LayoutSneakPeeksCountdownBinding.bind(itemView)
    /**
     * Resolved lazily through Koin on first use in init.
     */
    private val configDataStore: ConfigDataStore by inject()

    init {
        val sneakPeeksCountDownBgIv = binding.sneakPeeksCountDownBgIv
        // Uses the configured seasonal URL for the device's layout key, or the fallback constant
        // when the config has none.
        val url = if (!itemView.context.isTablet()) {
            configDataStore.getSeasonalUrl("sneakpeek-before-portrait") ?: SNEAK_PEAK_BEFORE_PORTRAIT
        } else {
            configDataStore.getSeasonalUrl("sneakpeek-before") ?: SNEAK_PEAK_BEFORE_LANDSCAPE
        }
        loadSeasonal(sneakPeeksCountDownBgIv, url)

        val subHeaderTv = binding.sneakPeekCountDownSubHeaderTv
        // Fixed at construction; bind later uses this visibility to decide whether the root
        // handles clicks.
        subHeaderTv.visibility = if (available) View.VISIBLE else View.GONE
        binding.sneakPeeksHelpButton.setOnClickListener { buttonView ->
            SneakPeeksFragment.showIntroDialog(buttonView)
        }

        val parentContext = parent.context

        // Only the bottom padding changes; the other three sides keep their current values.
        val bottomPadding = parentContext.resources.getDimensionPixelOffset(R.dimen.spacing8)
        subHeaderTv.setPadding(
            subHeaderTv.paddingLeft,
            subHeaderTv.paddingTop,
            subHeaderTv.paddingRight,
            bottomPadding
        )
    }

    override fun bind(millis: Long, available: Boolean, onClick: () -> Unit) {
        val rootView = binding.rootView
        with(binding.sneakPeekCountDownSubHeaderTv) {
            // The hasOnClickListeners guard stops the listener from being reset on every tick. It
            // applies only when the sub-header is hidden, that is, when the holder was created
            // with available false.
            if (visibility != View.VISIBLE && !rootView.hasOnClickListeners()) {
                rootView.setOnClickListener {
                    onClick()
                }
            }
        }

        // Integer division truncates, so 90,999 ms becomes 90 seconds.
        val secondsUntilFinished = (millis / 1000).toInt()
        binding.sneakPeekCountDownTimer.update(secondsUntilFinished, available)
        // When available, the description is left as it already is.
        if (!available) {
            binding.sneakPeekCountDownDesc.text = rootView.context.getString(
                R.string.sneak_peeks_countdown_desc_item,
                SneakPeekViewModel.sneakPeekTime,
            )
        }
    }

    /**
     * Clearing the listener lets the guard in bind install the new onClick after the holder is
     * reused.
     */
    override fun recycle() {
        binding.rootView.setOnClickListener(null)
    }

    /**
     * Fallback backgrounds used when the config has no seasonal URL.
     */
    companion object {
        private const val SNEAK_PEAK_BEFORE_PORTRAIT = "https://cdn.shop.example/image/upload/assets/native/sneak-peeks/sneakpeeks-before-portrait.jpg"
        private const val SNEAK_PEAK_BEFORE_LANDSCAPE = "https://cdn.shop.example/image/upload/assets/native/sneak-peeks/sneakpeeks-before.jpg"
    }
}
