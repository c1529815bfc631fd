/*
 * Holds reusable composable lambdas for DealImages, ImageDealCampaign and AppExclusiveBanner. Two
 * entries draw nothing and can fill a slot that needs no content. The rest pair each composable
 * drawn bare with the same call inside a Surface, all fed from the TEST_IMAGES and TEST_CAMPAIGN
 * fixtures.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ComposableSingletonsDealImagesKt {
    // Empty content
    val `lambda-1`: @Composable () -> Unit = {}

    // Empty content
    val `lambda-2`: @Composable () -> Unit = {}

    val `lambda-3`: @Composable () -> Unit = {
        DealImages(
            images = TEST_IMAGES,
            campaign = TEST_CAMPAIGN,
            modifier = Modifier.fillMaxWidth(),
        )
    }

    val `lambda-4`: @Composable () -> Unit = {
        Surface {
            DealImages(
                images = TEST_IMAGES,
                campaign = TEST_CAMPAIGN,
                modifier = Modifier.fillMaxWidth(),
                )
        }
    }

    /**
     * The arguments match lambda-3 exactly, and lambda-6 likewise matches lambda-4, so the same
     * images and campaign appear twice. Edits to one pair should be copied to the other.
     */
    val `lambda-5`: @Composable () -> Unit = {
        DealImages(
            images = TEST_IMAGES,
            campaign = TEST_CAMPAIGN,
            modifier = Modifier.fillMaxWidth(),
        )
    }

    val `lambda-6`: @Composable () -> Unit = {
        Surface {
            DealImages(
                images = TEST_IMAGES,
                campaign = TEST_CAMPAIGN,
                modifier = Modifier.fillMaxWidth(),
                    )
        }
    }

    val `lambda-7`: @Composable () -> Unit = {
        ImageDealCampaign(campaign = TEST_CAMPAIGN)
    }

    val `lambda-8`: @Composable () -> Unit = {
        Surface { ImageDealCampaign(campaign = TEST_CAMPAIGN) }
    }

    /**
     * This repeats lambda-7 and lambda-8: the campaign view gets only TEST_CAMPAIGN and no
     * modifier.
     */
    val `lambda-9`: @Composable () -> Unit = {
        ImageDealCampaign(campaign = TEST_CAMPAIGN)
    }

    val `lambda-10`: @Composable () -> Unit = {
        Surface {
            ImageDealCampaign(
                campaign = TEST_CAMPAIGN,
            )
        }
    }

    /**
     * AppExclusiveBanner is called with no arguments, so it relies on whatever defaults it
     * declares.
     */
    val `lambda-11`: @Composable () -> Unit = {
        AppExclusiveBanner()
    }

    val `lambda-12`: @Composable () -> Unit = {
        Surface {
            AppExclusiveBanner()
        }
    }
}
