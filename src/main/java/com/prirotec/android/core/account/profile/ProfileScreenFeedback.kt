/*
 * Shows a feedback row in the profile settings and, when it is tapped, a dialog offering to report
 * an issue, take a survey or cancel. FeedbackSettings owns a single saved flag that decides
 * whether the dialog is composed; tapping the row logs an analytics event and sets it.
 * FeedbackDialog puts FeedbackDialogLayout inside a window, and each button's callback flows back
 * up to FeedbackSettings. There, the flag is cleared before onNavClick is called with the chosen
 * destination.
 */
package com.prirotec.android.core.account.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.prirotec.android.R
import com.prirotec.android.core.data.analytics.events.SimpleEvent
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.ui.common.BaseButton
import com.prirotec.android.core.ui.common.BaseSecondaryButton
import com.prirotec.android.core.ui.common.MinDialogWidth
import com.prirotec.android.core.ui.common.OutlineBaseButton
import com.prirotec.android.core.ui.common.SettingOption
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import org.koin.androidx.compose.get

@Composable
fun FeedbackSettings(
  onNavClick: (ProfileNav) -> Unit = {},
  tracker: AnalyticsClient = get()
) {
  // rememberSaveable keeps an open dialog open across configuration changes; it starts as false,
  // so the dialog is closed on first composition.
  var dialogShown by rememberSaveable { mutableStateOf(false) }

  SettingOption(
    icon = R.drawable.ic_lightbulb,
    title = stringResource(R.string.share_feedback),
    subTitle = stringResource(R.string.profile_feedback_desc)
  ) {
    // The event is sent once per tap of the row, before the dialog is shown.
    tracker.onEvent(SimpleEvent("Submit Feedback"))
    dialogShown = true
  }

  if (dialogShown) {
    // Each action clears the flag before navigating, so the saved state is already false when
    // onNavClick runs.
    FeedbackDialog(
      onDismiss = { dialogShown = false },
      onReportIssue = {
        dialogShown = false
        onNavClick(ProfileNav.ReportIssue)
      },
      onSurvey = {
        dialogShown = false
        onNavClick(ProfileNav.Survey)
      }
    )
  }
}

@Composable
fun FeedbackDialog(
  onDismiss: () -> Unit,
  onReportIssue: (() -> Unit)? = null,
  onSurvey: (() -> Unit)? = null
) {
  // A back press or a tap outside the dialog calls onDismissRequest, which is the same onDismiss
  // that the Cancel button receives, so both paths close the dialog in the same way.
  Dialog(
    onDismissRequest = onDismiss,
    content = {
      FeedbackDialogLayout(
        onCancel = onDismiss,
        onReportIssue = onReportIssue,
        onSurvey = onSurvey
      )
    }
  )
}

/**
 * Can be composed without a Dialog window, since every callback is optional. A null callback still
 * shows its button, but tapping it does nothing.
 */
@Composable
fun FeedbackDialogLayout(
  modifier: Modifier = Modifier,
  onCancel: (() -> Unit)? = null,
  onReportIssue: (() -> Unit)? = null,
  onSurvey: (() -> Unit)? = null
) {
  Surface(modifier = modifier, shape = MaterialTheme.shapes.large) {
    Column(
      modifier = Modifier
        .padding(horizontal = Dimens.spacing6, vertical = Dimens.spacing10)
        .width(MinDialogWidth),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Text(
        text = stringResource(id = R.string.profile_feedback_dialog_title),
        color = JaneColors.textPrimary,
        textAlign = TextAlign.Center,
        fontSize = 22.sp,
        style = JaneTypo.headline5_Miller
      )

      Text(
        text = stringResource(R.string.profile_feedback_dialog_desc),
        modifier = Modifier
          .padding(top = Dimens.spacing6),
        color = JaneColors.textSecondary,
        textAlign = TextAlign.Center,
        lineHeight = Dimens.textLineHeight,
        style = JaneTypo.body1
      )

      // ?.invoke turns a null onReportIssue into a no-op instead of a crash. The other two buttons
      // handle their callbacks the same way.
      BaseButton(
        onClick = { onReportIssue?.invoke() },
        modifier = Modifier
          .padding(top = Dimens.spacing6)
          .fillMaxWidth()
      ) {
        Text(stringResource(R.string.profile_feedback_button_report_issue))
      }

      OutlineBaseButton(
        onClick = { onSurvey?.invoke() },
        modifier = Modifier
          .padding(top = 16.dp)
          .fillMaxWidth()
      ) {
        Text(stringResource(R.string.profile_feedback_button_survey))
      }

      BaseSecondaryButton(
        onClick = { onCancel?.invoke() },
        modifier = Modifier
          .padding(top = 16.dp)
          .fillMaxWidth()
      ) {
        Text(stringResource(R.string.cancel))
      }
    }
  }
}
