/*
 * Labels a campaign image for accessibility by writing the campaign's icon text into its content
 * description.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import com.prirotec.android.ui.pdpv2.models.DealDetailsUiCampaign

/**
 * Implementing this function type lets an instance be passed wherever a SemanticsPropertyReceiver
 * block is expected.
 */
internal class ImageDealCampaignDescription(private val campaign: DealDetailsUiCampaign) : (SemanticsPropertyReceiver) -> Unit {
  override fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
    semanticsPropertyReceiver.contentDescription = campaign.iconText
  }
}
