/*
 * Holds fixed composable lambdas for the seller about screen: a loading placeholder and an error
 * placeholder for its images, and three preview pairs that render SellerAbout with TEST_PROFILE.
 * Each pair has a bare lambda and one that wraps it in a Material Surface.
 */
package com.prirotec.android.ui.seller.about

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.prirotec.android.core.ui.common.JaneImageError
import com.prirotec.android.core.ui.common.JaneImageLoading
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.ui.seller.SellerProfile

/**
 * Composable lambdas used by SellerAbout's images and by its previews.
 */
internal object ComposableSingletonsSellerAboutKt {
  
  /**
   * Placeholder for an image that is still loading, drawn on a transparent background in the
   * onSurface colour.
   */
  @JvmField
  val imageLoading: @Composable () -> Unit = {
    JaneImageLoading(
          backgroundColor      =  Color.Transparent,
          color       =  JaneColors.onSurface
        )
  }
  
  /**
   * Uses the same colours as imageLoading, so loading and failed images are styled alike.
   */
  @JvmField
  val imageError: @Composable () -> Unit = {
    JaneImageError(
          backgroundColor      =  Color.Transparent,
          color       =  JaneColors.onSurface
        )
  }
  
  /**
   * Renders SellerAbout with its first argument true and the shared test profile.
   */
  @JvmField
  val trueFlagPreview: @Composable () -> Unit = {
    SellerAbout(true, TEST_PROFILE)
  }
  
  /**
   * The Surface gives the preview the theme's surface background and content colour.
   */
  @JvmField
  val trueFlagPreviewSurface: @Composable () -> Unit = {
    Surface(
          content     =  trueFlagPreview
        )
  }
  
  /**
   * Same as trueFlagPreview but with the flag false, so both states can be compared.
   */
  @JvmField
  val falseFlagPreview: @Composable () -> Unit = {
    SellerAbout(false, TEST_PROFILE)
  }
  
  @JvmField
  val falseFlagPreviewSurface: @Composable () -> Unit = {
    Surface(
          content     =  falseFlagPreview
        )
  }
  
  // Test profile with its tenth field cleared
  @JvmField
  val clearedFieldPreview: @Composable () -> Unit = {
    val profile = TEST_PROFILE
    SellerAbout(false, SellerProfile(
        profile.path,
        profile.name,
        profile.owners,
        profile.desc,
        profile.location,
        profile.since,
        profile.profileImageUrl,
        profile.aboutImageUrl,
        profile.relativeProfileUrl,
        null,
        profile.metrics
      )
    )
  }
  
  /**
   * clearedFieldPreview passes the profile's fields by position, so it breaks if SellerProfile's
   * constructor order changes.
   */
  @JvmField
  val clearedFieldPreviewSurface: @Composable () -> Unit = {
    Surface(
          content     =  clearedFieldPreview
        )
  }
  
}
