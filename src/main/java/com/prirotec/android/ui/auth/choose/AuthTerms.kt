/*
 * Shows a tappable caption that names the terms and the privacy policy, and on tap opens a dialog
 * where the user picks one of them to open as a web page. The button sets a saveable flag, and
 * that flag shows the dialog. The dialog reports back a URL string resource id, or null for cancel
 * or dismissal. The caller clears the flag first and opens a URL only for a non-null id.
 */
package com.prirotec.android.ui.auth.choose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prirotec.android.R
import com.prirotec.android.core.ui.common.DialogTextButton
import com.prirotec.android.core.ui.common.JaneTextButton
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.rippleThemeInverse
import com.prirotec.android.kotlinx.goToUrl

@Composable
internal fun TermsAndConditionsBtn(
    modifier: Modifier = Modifier
) {
    // rememberSaveable keeps the dialog open across configuration changes such as rotation.
    val openDialog = rememberSaveable { mutableStateOf(false) }

    val captionTextSize = MaterialTheme.typography.caption
    val accent = JaneColors.primary

    // The full sentence comes from login_terms formatted with both labels, and each label's span
    // is then recoloured with the accent colour, using the overline style.
    val termsAndConditionsText = buildAnnotatedString {
        val terms = stringResource(R.string.terms)
        val privacyPolicy = stringResource(R.string.privacy_policy)
        val text = stringResource(R.string.login_terms, terms, privacyPolicy)
        append(text)
        val anotherColour =
            MaterialTheme.typography.overline.copy(
                color = accent
            )

        // The span covers the first occurrence of the label; for example, "Terms" found at index
        // 10 gets a style from 10 up to 15.
        val termsStartIndex = text.indexOf(terms)
        val termsEndIndex = termsStartIndex + terms.length
        addStyle(anotherColour.toSpanStyle(), termsStartIndex, termsEndIndex)

        val privacyStartIndex = text.indexOf(privacyPolicy)
        val privacyEndIndex = privacyStartIndex + privacyPolicy.length
        addStyle(anotherColour.toSpanStyle(), privacyStartIndex, privacyEndIndex)
    }

    // The text size is the caption size plus 4 sp, so a 12 sp caption renders at 16 sp.
    captionTextSize
        .let { caption ->
            JaneTextButton(
                modifier = modifier
                    .testTag("authTermsTxt"),
                text = termsAndConditionsText,
                textStyle = caption.copy(fontSize = (caption.fontSize.value + 4).sp),
                color = JaneColors.textTertiary,
                onClick = {
                    openDialog.value = true
                },
            )
        }

    if (openDialog.value) {
        // The context is read here during composition because a composition local's current value
        // cannot be read inside the non-composable callback below.
        val context = LocalContext.current

        TermsAndConditionsDialog { action ->
            openDialog.value = false
            // The action is a string resource id, which is resolved to a URL string before it is
            // opened.
            action?.let { context.goToUrl(context.getString(it)) }
        }
    }
}

/**
 * Calls onAction exactly once per user choice: with a URL resource id for an option, or with null
 * for cancel or dismissal.
 */
@Composable
internal fun TermsAndConditionsDialog(
    onAction: (Int?) -> Unit = {},
) {
    // A dismiss request, such as a back press or an outside tap, reports null, so the caller only
    // closes the dialog.
    AlertDialog(
        onDismissRequest = {
            onAction(null)
        },
        confirmButton = {
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(top = Dimens.spacing2),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Each option shows a label resource but passes the matching URL resource id, not
                // the label id.
                DialogTextButton(
                    value = R.string.terms,
                    onClick = { onAction(R.string.terms_of_use_url) }
                )
                DialogTextButton(
                    value = R.string.privacy_policy,
                    onClick = { onAction(R.string.privacy_policy_url) }
                )

                // This nested column right-aligns the cancel control under the left-aligned
                // options.
                Column(
                    Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.End
                ) {
                    // The inverse ripple configuration applies to the unbounded ripple on the
                    // cancel box below.
                    CompositionLocalProvider(LocalRippleConfiguration provides rippleThemeInverse) {
                        Box(
                            modifier = Modifier
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = ripple(bounded = false),
                                    onClick = {
                                        onAction(null)
                                    }
                                ),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The padding is 4.dp * 4, which gives 16 dp on every side of the
                            // cancel text.
                            MaterialTheme.typography.button.let { buttonStyle ->
                                Text(
                                    text = stringResource(R.string.cancel),
                                    style = buttonStyle,
                                    modifier = Modifier.padding(4.dp * 4)
                                )
                            }
                        }
                    }
                }
            }
        },
        dismissButton = {
            // no dismiss opt
        }
    )
}
