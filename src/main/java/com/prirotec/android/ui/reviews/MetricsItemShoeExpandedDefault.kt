package com.prirotec.android.ui.reviews

import androidx.compose.runtime.mutableStateOf

/** Initial state of the shoe section: collapsed. */
internal data object MetricsItemShoeExpandedDefault : () -> Any? {
  /**
   * Each call builds a fresh state holding false, so sections start collapsed independently.
   */
  override fun invoke(): Any? = mutableStateOf(false)
}
