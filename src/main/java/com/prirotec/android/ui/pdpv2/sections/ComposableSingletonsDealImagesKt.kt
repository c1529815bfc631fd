package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Content lambdas for DealImages previews; each layout is shown bare and again inside Surface.
 */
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
            showIndicator = true,
        )
    }

    val `lambda-4`: @Composable () -> Unit = {
        Surface {
            DealImages(
                images = TEST_IMAGES,
                campaign = TEST_CAMPAIGN,
                modifier = Modifier.fillMaxWidth(),
                showIndicator = true,
            )
        }
    }

    /**
     * Differs from lambda-3 only by showTitle = true, so the pair compares the images with and
     * without a title.
     */
    val `lambda-5`: @Composable () -> Unit = {
        DealImages(
            images = TEST_IMAGES,
            campaign = TEST_CAMPAIGN,
            modifier = Modifier.fillMaxWidth(),
            showTitle = true,
            showIndicator = true,
        )
    }

    val `lambda-6`: @Composable () -> Unit = {
        Surface {
            DealImages(
                images = TEST_IMAGES,
                campaign = TEST_CAMPAIGN,
                modifier = Modifier.fillMaxWidth(),
                showTitle = true,
                showIndicator = true,
            )
        }
    }

    /**
     * platformCount = 2 versus 1 in lambda-9 previews the campaign label for more than one
     * platform and for a single one.
     */
    val `lambda-7`: @Composable () -> Unit = {
        ImageDealCampaign(campaign = TEST_CAMPAIGN.copy(platformCount = 2))
    }

    val `lambda-8`: @Composable () -> Unit = {
        Surface { ImageDealCampaign(campaign = TEST_CAMPAIGN.copy(platformCount = 2)) }
    }

    val `lambda-9`: @Composable () -> Unit = {
        ImageDealCampaign(campaign = TEST_CAMPAIGN.copy(platformCount = 1))
    }

    val `lambda-10`: @Composable () -> Unit = {
        Surface {
            ImageDealCampaign(
                campaign = TEST_CAMPAIGN.copy(platformCount = 1),
            )
        }
    }

    /**
     * Previews AppExclusiveBanner with its default arguments.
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
