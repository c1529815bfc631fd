/*
 * Packages an ImageDealCampaign call with its captured campaign and modifier as a composable
 * function object that repeats that exact call.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prirotec.android.ui.pdpv2.models.DealDetailsUiCampaign

internal class ImageDealCampaignRestart1(
  private val campaign: DealDetailsUiCampaign,
  private val modifier: Modifier,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    ImageDealCampaign(campaign, modifier)
  }
}
