/*
 * Shows a modal dialog that tracks a points-to-credit conversion through loading, success and
 * error. The caller supplies a RewardsConvertState and an optional callback, and the content
 * recomposes as the state changes. Loading shows a spinner in place of the button. Success shows
 * the redeemed points and credit highlighted in the body text. Error shows a support address that
 * opens an email app, and the button reports back whether the conversion succeeded.
 */
package com.prirotec.android.ui.rewards.convert

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.prirotec.android.R
import com.prirotec.android.core.account.RewardsConvertState
import com.prirotec.android.core.ui.common.BaseButton
import com.prirotec.android.core.ui.common.LoadingIcon
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.kotlinx.getPriceString
import com.prirotec.android.kotlinx.showToast
import java.text.NumberFormat

/**
 * Entry point that wraps the content in a platform dialog whenever the state is anything but Idle.
 */
@Composable
fun RewardsConvertDialog(
    state: RewardsConvertState,
    onBtnClick: ((isSuccess: Boolean) -> Unit)? = null
) {
    // Idle composes nothing, so the caller hides the dialog by moving the state back to Idle.
    if (state is RewardsConvertState.Idle) return
    // The dismiss handler is empty, so back presses and outside taps leave the dialog open; it
    // closes only when the caller changes the state or stops composing it.
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // Turning off usePlatformDefaultWidth lets this width rule apply: a 360dp window gives
        // 324dp, while a 600dp window would give 540dp, capped to 400dp.
        RewardsConvertDialogContent(
            state = state,
            modifier = Modifier
                .fillMaxWidth(0.9f)
                .widthIn(max = 400.dp),
            onBtnClick = onBtnClick
        )
    }
}

/**
 * Draws the dialog body without the window, so it can also be composed directly; in that case an
 * Idle state falls into the same branches as Loading for the title and body.
 */
@Composable
fun RewardsConvertDialogContent(
    state: RewardsConvertState,
    modifier: Modifier = Modifier,
    onBtnClick: ((isSuccess: Boolean) -> Unit)? = null
) {
    val isError = state is RewardsConvertState.Error
    Surface(
        modifier = modifier,
        shape = MaterialTheme.shapes.large
    ) {
        Column(
            modifier = Modifier.padding(
                start = 16.dp,
                top = Dimens.spacing2,
                end = 16.dp,
                bottom = Dimens.spacing10
            ),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // Any state other than Error or Success, including Loading, gets the "converting"
            // title.
            val title = when (state) {
                is RewardsConvertState.Error -> stringResource(R.string.hm_didnt_work)
                is RewardsConvertState.Success -> stringResource(R.string.cha_ching)
                else -> stringResource(R.string.converting_points)
            }
            Text(
                text = title,
                modifier = Modifier.padding(top = Dimens.spacing10),
                color = if (isError) JaneColors.errorText else JaneColors.textPrimary,
                textAlign = TextAlign.Center,
                style = JaneTypo.headline4_Miller
            )

            if (isError) {
                val context = LocalContext.current
                val errorMsg = buildAnnotatedString {
                    val email = stringResource(id = R.string.support_jane_email)
                    val errorMsg = stringResource(id = R.string.hm_didnt_work_desc, email)
                    // The email is found by searching the formatted message, so the underline
                    // covers the first place the address appears in the translated text.
                    val startIndex = errorMsg.indexOf(email)
                    append(errorMsg)
                    addStyle(
                        style = SpanStyle(
                            fontWeight = FontWeight.SemiBold,
                            textDecoration = TextDecoration.Underline
                        ),
                        start = startIndex,
                        end = startIndex + email.length
                    )
                }
                val bodyStyle = JaneTypo.body1.copy(
                    color = JaneColors.textPrimary,
                    textAlign = TextAlign.Center,
                    lineHeight = Dimens.textLineHeight
                )
                // The click handler ignores the tapped offset, so a tap anywhere in the paragraph
                // opens the mail app, not just a tap on the underlined address.
                ClickableText(
                    text = errorMsg,
                    modifier = Modifier.padding(top = 16.dp),
                    style = bodyStyle,
                    onClick = {
                        val emailTo = arrayOf(context.getString(R.string.support_jane_email))
                        try {
                            // ACTION_SENDTO with a bare mailto: URI limits the chooser to email
                            // apps; the recipient goes in EXTRA_EMAIL, which expects an array.
                            val intent = Intent(Intent.ACTION_SENDTO)
                            intent.data = Uri.parse("mailto:")
                            intent.putExtra(Intent.EXTRA_EMAIL, emailTo)
                            intent.putExtra(Intent.EXTRA_SUBJECT, "")
                            intent.putExtra(Intent.EXTRA_TEXT, null as String?)
                            context.startActivity(intent)
                        } catch (ex: ActivityNotFoundException) {
                            // When no app can handle the intent, startActivity throws, and the
                            // user gets a toast instead of a crash.
                            context.showToast(R.string.error_no_app_email_or_account)
                        }
                    }
                )
            } else {
                val bodyText = buildAnnotatedString {
                    if (state is RewardsConvertState.Success) {
                        // Grouping follows the device locale, so 1500 points becomes "1,500" under
                        // a US locale.
                        val points = NumberFormat.getNumberInstance().format(state.pointsRedeemed)
                        val credit = state.creditAmount.getPriceString()
                        val conversion =
                            stringResource(
                                id = R.string.complete_rewards_points_to, points, credit
                            )
                        val successMessage =
                            stringResource(
                                id = R.string.complete_conversion_desc,
                                conversion
                            )
                        // As with the email, the conversion phrase is located inside the full
                        // sentence, so only that phrase gets the success colour and weight.
                        val conversionIndex = successMessage.indexOf(conversion)
                        append(successMessage)
                        addStyle(
                            style = SpanStyle(
                                color = JaneColors.success,
                                fontWeight = FontWeight.SemiBold
                            ),
                            start = conversionIndex,
                            end = conversionIndex + conversion.length
                        )
                    } else {
                        val loadingMessage =
                            stringResource(id = R.string.hold_on_while_converting)
                        append(loadingMessage)
                    }
                }
                Text(
                    text = bodyText,
                    modifier = Modifier.padding(top = 16.dp),
                    color = JaneColors.textPrimary,
                    textAlign = TextAlign.Center,
                    lineHeight = Dimens.textLineHeight,
                    style = JaneTypo.body1
                )
            }
            Divider(
                modifier = Modifier.padding(top = Dimens.spacing8),
                color = JaneColors.gray3
            )
            // While loading there is no button, so the user cannot trigger the callback until a
            // result arrives.
            if (state is RewardsConvertState.Loading) {
                LoadingIcon(
                    modifier = Modifier
                        .padding(top = Dimens.spacing8)
                        .size(48.dp),
                    tintColor = JaneColors.onSurface
                )
            } else {
                // Keying remember on both inputs rebuilds the lambda when the callback or the
                // outcome changes; the callback receives true after Success and false after Error.
                val onClick = remember<() -> Unit>(onBtnClick, isError) {
                    { onBtnClick?.invoke(!isError) }
                }
                BaseButton(
                    onClick = onClick,
                    modifier = Modifier
                        .padding(top = Dimens.spacing8)
                        .fillMaxWidth()
                ) {
                    // Error shows "got it", and any other state that reaches this branch shows
                    // "start shopping".
                    Text(
                        text = stringResource(
                            R.string.got_it.takeIf { isError } ?: R.string.start_shopping
                        )
                    )
                }
            }
        }
    }
}
