package com.prirotec.android.ui.reviews

import com.prirotec.android.kotlinx.R

/** Initial state of the shoe section: collapsed. */
internal data object MetricsItemShoeExpandedDefault : () -> Any? {
  /**
   * Each call builds a fresh state holding false, so sections start collapsed independently.
   */
  override fun invoke(): Any? = R.bool.mutableStateOf(false)
}
