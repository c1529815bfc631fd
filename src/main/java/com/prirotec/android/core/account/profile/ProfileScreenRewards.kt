/*
 * Renders the rewards block of the profile screen. RewardsSection stacks a plain setting row and
 * the detailed rewards panel in one Box and switches their alpha on state.isLoyaltyLoading, so
 * both stay composed and only one is visible at a time. It reads tier, threshold and balance
 * values out of state.loyalty through null-safe chains and passes them to RewardsDetails.
 * RewardsDetails turns these into a tier header, an earning rate, an animated progress bar toward
 * the next tier and a spend hint, and it reports taps through onNavClick as ProfileNav.Rewards or
 * ProfileNav.RewardsTier.
 */
package com.prirotec.android.core.account.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProgressIndicatorDefaults
import androidx.compose.material.Text
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.prirotec.android.R
import com.prirotec.android.api.repository.RewardsData
import com.prirotec.android.core.ui.common.SettingOption
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.core.utils.ext.convertPointsToCurrencyString
import com.prirotec.android.core.utils.ext.formatPointsPerDollar

import java.text.NumberFormat

/**
 * Only state.isLoyaltyLoading and state.loyalty are read; when loyalty is null every value passed
 * down is null, and RewardsDetails then falls back to its own defaults.
 */
@Composable
internal fun RewardsSection(
  state: ProfileScreenState,
  onNavClick: (ProfileNav) -> Unit = {},
) {
  Box(
    Modifier.fillMaxWidth().testTag("rewardsTestTag"),
    contentAlignment = Alignment.CenterStart,
  ) {
    // Fully opaque only while loyalty data is loading; otherwise it is transparent but still takes
    // up space in the Box.
    SettingOption(
      modifier = Modifier
        .alpha(if (state.isLoyaltyLoading) 1f else 0f),
      image = painterResource(R.drawable.ic_jane_rewards_icon),
      title = stringResource(R.string.settings_rewards),
      subTitle = stringResource(R.string.profile_rewards_desc),
      onClick = { onNavClick(ProfileNav.Rewards) },
    )
    // Opaque once loading ends, taking the place of the setting row above.
    RewardsDetails(
      modifier = Modifier
        .alpha(if (state.isLoyaltyLoading) 0f else 1f),
      currentTierName = state.loyalty?.currentTier?.name,
      currentTierMultiplier = state.loyalty?.currentTier?.pointsMultiplier,
      nextTierName = state.loyalty?.nextTier?.name,
      nextTierSpentCents = state.loyalty?.nextTier?.entryThreshold?.amountSpentCents,
      amountCentsNeeded =
        state.loyalty?.customerDetails?.vipTierUpgradeRequirements?.amountCentsNeeded,
      pointsBalance = state.loyalty?.customerDetails?.pointsBalance,
      onNavClick = onNavClick
    )
  }
}

@Composable
fun RewardsDetails(
  modifier: Modifier = Modifier,
  currentTierName: String? = null,
  currentTierMultiplier: String? = null,
  nextTierName: String? = null,
  nextTierSpentCents: Long? = null,
  amountCentsNeeded: Long? = null,
  pointsBalance: Long? = null,
  onNavClick: (ProfileNav) -> Unit = {},
) {
  // The next tier's entry threshold in cents is the full length of the progress bar; when it is
  // missing, 30000 is used, and the Long is narrowed to Int.
  val maxSpendRequirement = (nextTierSpentCents ?: 30000).toInt()
  Column(
    modifier
      .fillMaxWidth()
      .clickable { onNavClick(ProfileNav.Rewards) }
      .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = Dimens.spacing2),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    Row(
      Modifier.fillMaxWidth(1f),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.Bottom,
    ) {
      // With no current tier, the R.string.select text is shown instead.
      val tierName = currentTierName ?: stringResource(R.string.select)
      Text(
        tierName,
        modifier = Modifier.alignByBaseline(),
        fontSize = 22.sp,
        style = JaneTypo.headline5_Medium
      )
      Spacer(Modifier.weight(1f, true))
      // Formatted with the default locale's number grouping; a null balance is shown as 0.
      Text(
        NumberFormat.getNumberInstance().format(pointsBalance ?: 0),
        modifier = Modifier.alignByBaseline().padding(end = 2.dp),
        style = JaneTypo.headline5_Medium
      )
      // The visible label is the short R.string.profile_pts text, while screen readers announce
      // the longer R.string.profile_points text as its content description.
      val ptsDesc = stringResource(R.string.profile_points)
      Text(
        modifier = Modifier
          .alignByBaseline()
          .semantics(mergeDescendants = false) {
            contentDescription = ptsDesc
          }
          .padding(end = Dimens.spacing5),
        text = stringResource(R.string.profile_pts),
        style = MaterialTheme.typography.overline,
        color = JaneColors.textTertiary
      )
      // Decorative arrow with no content description; the whole Column is already clickable.
      Icon(
        modifier = Modifier
          .fillMaxHeight()
          .size(16.dp)
          .align(Alignment.CenterVertically),
        tint = JaneColors.colorControlSecondary,
        painter = painterResource(R.drawable.ic_arrow_right),
        contentDescription = null
      )
    }
    // The multiplier stays a String and defaults to "1.0" before formatPointsPerDollar formats it
    // for R.string.profile_earning.
    val multiplier = currentTierMultiplier ?: "1.0"
    Text(
      stringResource(
        R.string.profile_earning,
        LocalContext.current.formatPointsPerDollar(multiplier)
      ),
      style = MaterialTheme.typography.overline,
      color = JaneColors.textTertiary
    )
    // Progress is the share of the threshold already spent: threshold 30000 with 12000 still
    // needed gives 18000 / 30000 = 0.6. A null amount counts as the whole threshold, giving 0, and
    // 0 needed gives 1.
    val progress = remember(amountCentsNeeded) {
      val amount = amountCentsNeeded ?: maxSpendRequirement
      derivedStateOf {
        (maxSpendRequirement.toFloat() - amount.toFloat()) /
            maxSpendRequirement.toFloat()
      }
    }.value
    // The bar moves smoothly to each new progress value using the standard progress animation
    // spec, instead of jumping.
    val animatedProgress = animateFloatAsState(
      targetValue = progress,
      animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec,
    ).value
    // The semantics are cleared and replaced with nothing, so accessibility services ignore the
    // progress bar.
    LinearProgressIndicator(
      progress = animatedProgress,
      modifier = Modifier
        .clearAndSetSemantics { }
        .fillMaxWidth()
        .padding(top = Dimens.spacing6, end = Dimens.spacing5 + 16.dp),
      color = JaneColors.orange,
      backgroundColor = colorResource(R.color.profile_empty_back)
    )
    // Has its own click handler, so tapping this row opens ProfileNav.RewardsTier instead of the
    // Column's ProfileNav.Rewards.
    Row(
      Modifier
        .clickable { onNavClick(ProfileNav.RewardsTier) }
        .padding(top = Dimens.spacing3, bottom = 16.dp),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.Top
    ) {
      // Uses the same fallback as the progress bar, so a missing amount means the whole threshold
      // is still needed.
      val amount = amountCentsNeeded ?: maxSpendRequirement.toLong()
      // With no next tier, the R.string.profile_all_access text is used as the name.
      val tierName = nextTierName ?: stringResource(R.string.profile_all_access)
      // Any positive amount gives the spend-to-earn text with the amount passed through
      // convertPointsToCurrencyString; zero or a negative amount gives the achieved text.
      val info: String = amount.takeIf { it > 0 }?.let {
        stringResource(
          R.string.profile_spend_to_earn,
          convertPointsToCurrencyString(it)
        )
      } ?: stringResource(R.string.profile_achieved_x)
      // Joins the plain info text with a space and the tier name, and only the tier name part is
      // orange, semibold and 12sp.
      val posShuntJoke = buildAnnotatedString {
        append(info)
        withStyle(
          SpanStyle(
            color = JaneColors.orange,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold
          )
        ) {
          append(" ")
          append(tierName)
        }
      }
      Text(
        posShuntJoke,
        style = MaterialTheme.typography.overline,
        color = JaneColors.textTertiary
      )
      // Decorative info icon with no content description; the row's own click handler covers the
      // tap.
      Icon(
        painter = painterResource(R.drawable.ic_info_circle),
        contentDescription = null,
        modifier = Modifier
          .padding(start = 4.dp)
          .size(14.dp),
        tint = JaneColors.colorControlSecondary
      )
    }
  }
}
