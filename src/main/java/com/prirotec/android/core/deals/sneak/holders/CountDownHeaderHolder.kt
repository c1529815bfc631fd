/*
 * Shows a countdown header row for tomorrow's sneak-peek products in a RecyclerView. Setup runs
 * once, when the holder is built: it loads the seasonal background, sets the texts and padding,
 * and wires the help button. Each bind call after that refreshes the timer. A row click is
 * attached on the first bind, and only while the sub-header is hidden. recycle removes the click
 * so the next bind can attach it again.
 */
package com.prirotec.android.core.deals.sneak.holders

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.prirotec.android.api.datastore.ConfigDataStore
import com.prirotec.android.core.databinding.LayoutSneakPeeksCountdownBinding
import com.prirotec.android.core.deals.sneak.SneakPeeksFragment
import com.prirotec.android.core.utils.ext.loadSeasonal
import com.prirotec.android.kotlinx.inflate
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CountDownHeaderHolder(parent: ViewGroup, showSubHeader: Boolean) :
  RecyclerView.ViewHolder(parent.inflate(R.layout.layout_sneak_peeks_countdown)),
  CountDownHolder,
  KoinComponent {

  private val binding = LayoutSneakPeeksCountdownBinding.bind(itemView)
  private val configDataStore: ConfigDataStore by inject()

  init {
    // Uses the seasonal URL from the config store when one is set; otherwise it falls back to the
    // fixed image URL.
    loadSeasonal(binding.sneakPeeksCountDownBgIv,
      configDataStore.getSeasonalUrl("sneakpeek-after")
        ?: "https://cdn.example/image/upload/assets/native/sneak-peeks/sneakpeeks-after.jpg",
    )

    binding.sneakPeekCountDownSubHeaderTv.apply {
      isVisible = showSubHeader
      setText(R.string.tomorrows_products)
    }
    binding.sneakPeeksCountDownTitle2.setText(R.string.tomorrows_products)

    val padding =
      binding.rootView.resources.getDimensionPixelSize(R.dimen.countdown_header_margin_top_bottom)
    // Only the top padding changes; the left, right and bottom padding keep their current values.
    binding.sneakPeeksCountDownTitle1.setPadding(
      binding.sneakPeeksCountDownTitle1.paddingLeft,
      padding,
      binding.sneakPeeksCountDownTitle1.paddingRight,
      binding.sneakPeeksCountDownTitle1.paddingBottom,
    )
    binding.sneakPeeksHelpButton.setOnClickListener {
      SneakPeeksFragment.showIntroDialog(it)
    }

    // the spacer gets the same height as the title's top padding
    binding.sneakPeekCountDownSpacer.layoutParams = binding.sneakPeekCountDownSpacer.layoutParams.apply {
      height = padding
    }
    binding.sneakPeekCountDownDesc.isVisible = false
  }

  override fun bind(millis: Long, showDays: Boolean, onClick: () -> Unit) {
    // The hasOnClickListeners check makes repeated binds keep the first listener.
    if (!binding.sneakPeekCountDownSubHeaderTv.isVisible && !binding.rootView.hasOnClickListeners()) {
      binding.rootView.setOnClickListener { onClick() }
    }
    // Integer division drops partial seconds, so 61999 ms becomes 61 seconds.
    val seconds = (millis / 1000).toInt()
    binding.sneakPeekCountDownTimer.update(seconds, showDays)
  }

  override fun recycle() {
    binding.rootView.setOnClickListener(null)
  }
}
