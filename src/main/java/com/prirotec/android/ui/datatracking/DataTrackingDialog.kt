/*
 * Builds the body of a scrollable Compose dialog about app tracking. It shows a dashed circular
 * badge with a tinted icon, a heading, two icon-and-text points, a note on changing the choice
 * later and an accept button, with a round close button overlaid at the top-right corner.
 * DataTrackingDialogContent lays out the column and calls TrackingTextPoint once for each point.
 * Both callbacks are optional: when null, the buttons still render but clicking them does nothing.
 * The only state used is the scroll state the caller passes in.
 */
package com.prirotec.android.ui.datatracking

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.prirotec.android.R
import com.prirotec.android.core.ui.common.BaseButton
import com.prirotec.android.core.ui.common.dashedBorder
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo

/**
 * Content of the app tracking dialog: explains the tracking permission and offers
 * accept and close actions.
 */
@Composable
fun DataTrackingDialogContent(
  modifier: Modifier = Modifier,
  state: ScrollState = rememberScrollState(),
  onCloseClick: (() -> Unit)? = null,
  onAcceptClick: (() -> Unit)? = null,
) {
  // The outer Box stacks its children, and the IconButton is declared after the Column, so the
  // close button draws on top of the content and stays fixed while the column scrolls beneath it.
  Box(
    modifier = modifier,
    contentAlignment = Alignment.TopStart,
  ) {
    // verticalScroll comes before the paddings, so the padding scrolls with the content instead of
    // shrinking the viewport. A caller can pass its own ScrollState to read or drive the scroll
    // position.
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .verticalScroll(state)
        .padding(horizontal = Dimens.spacing6)
        .padding(bottom = Dimens.spacing10),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // Gives a 107.dp circle whose 2.dp dashed border alternates 4.dp dashes with 4.dp gaps.
      Box(
        modifier = Modifier
          .padding(top = Dimens.spacing10)
          .size(107.dp)
          .dashedBorder(
            width = 2.dp,
            color = JaneColors.gray4,
            dashOn = 4.dp,
            dashOff = 4.dp,
            shape = CircleShape,
            false,
          ),
        contentAlignment = Alignment.Center,
      ) {
        // A null contentDescription marks the icon as decorative, so accessibility services skip
        // it.
        Icon(
          painter = painterResource(R.drawable.ic_jane_fill),
          contentDescription = null,
          modifier = Modifier.size(33.dp),
          tint = JaneColors.pink,
        )
      }
      // Heading semantics let screen-reader users jump to this title as a heading.
      Text(
        text = stringResource(R.string.app_tracking_title),
        modifier = Modifier
          .semantics { this.heading() }
          .padding(top = Dimens.spacing8),
        color = JaneColors.textPrimary,
        textAlign = TextAlign.Center,
        style = JaneTypo.headline4_SemiBold,
      )
      TrackingTextPoint(
        iconId = R.drawable.ic_mobile,
        messageId = R.string.app_tracking_permission,
        modifier = Modifier.padding(top = Dimens.spacing6),
      )
      // 4.dp * 4 evaluates to 16.dp of top spacing.
      TrackingTextPoint(
        iconId = R.drawable.ic_magic,
        messageId = R.string.app_tracking_personalized_experience,
        modifier = Modifier.padding(top = 4.dp * 4),
      )
      Text(
        text = stringResource(R.string.app_tracking_change_option),
        modifier = Modifier
          .padding(top = Dimens.spacing6),
        color = JaneColors.textSecondary,
        lineHeight = 21.sp,
        textAlign = TextAlign.Center,
        style = JaneTypo.body1,
      )
      // The lambda hands BaseButton a non-null onClick, so a null onAcceptClick turns the click
      // into a no-op.
      BaseButton(
        onClick = { onAcceptClick?.invoke() },
        modifier = Modifier
          .padding(top = Dimens.spacing8)
          .fillMaxWidth(),
      ) {
        Text(stringResource(R.string.global_accept))
      }
    }
    // Padding is applied before background, so the gray circle is drawn inside the 16.dp inset
    // rather than under it. align(TopEnd) is available only because this is a direct child of the
    // Box scope.
    IconButton(
      onClick = { onCloseClick?.invoke() },
      modifier = Modifier
        .padding(4.dp * 4)
        .align(Alignment.TopEnd)
        .background(
          color = JaneColors.gray3,
          shape = CircleShape,
        ),
    ) {
      Icon(
        painter = painterResource(R.drawable.ic_close),
        contentDescription = null,
        modifier = Modifier.size(20.dp),
        tint = JaneColors.textPrimary,
      )
    }
  }
}

/**
 * Draws one row with a 24.dp decorative icon and its text, spaced 16.dp apart. mergeDescendants =
 * true makes accessibility services treat the row as a single node, so the point is announced once
 * as a whole.
 */
@Composable
fun TrackingTextPoint(
  @DrawableRes iconId: Int,
  @StringRes messageId: Int,
  modifier: Modifier = Modifier,
) {
  Row(
    modifier = modifier
      .semantics(mergeDescendants = true) {}
      .fillMaxWidth()
      .padding(horizontal = 4.dp * 4),
    horizontalArrangement = Arrangement.spacedBy(4.dp * 4),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    Icon(
      painter = painterResource(iconId),
      contentDescription = null,
      modifier = Modifier.size(24.dp),
      tint = JaneColors.colorControlNormal,
    )
    Text(
      text = stringResource(messageId),
      color = JaneColors.textSecondary,
      lineHeight = 21.sp,
      style = MaterialTheme.typography.body1,
    )
  }
}
