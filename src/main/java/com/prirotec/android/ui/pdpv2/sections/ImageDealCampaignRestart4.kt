/*
 * Captures a campaign and modifier so ImageDealCampaign can be rendered again with those same
 * values.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prirotec.android.ui.pdpv2.models.DealDetailsUiCampaign

internal class ImageDealCampaignRestart4(
  private val campaign: DealDetailsUiCampaign,
  private val modifier: Modifier,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    ImageDealCampaign(campaign, modifier)
  }
}
