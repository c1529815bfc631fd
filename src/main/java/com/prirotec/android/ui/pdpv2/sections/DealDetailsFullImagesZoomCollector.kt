/*
 * Calls onZoom for each true value emitted; false values and a null callback are ignored.
 */
package com.prirotec.android.ui.pdpv2.sections

import kotlinx.coroutines.flow.FlowCollector

internal class DealDetailsFullImagesZoomCollector(private val onZoom: (() -> Unit)?) : FlowCollector<Boolean> {
  override suspend fun emit(value: Boolean) {
    if (value) {
      onZoom?.invoke()
    }
  }
}
