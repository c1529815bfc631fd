/*
 * Shows the user two versions of one address, a suggested one and the one they typed, and reports
 * which one they chose through a single callback. ValidateAddressDialog wraps the content in
 * ModalSheetDialogWhenLarge and sizes it using the isLarge flag that the wrapper supplies.
 * ValidateAddressDialogContent holds one saveable Boolean for the selected option. Either option
 * block can change it, and Continue passes it to onDismiss. Closing through the sheet or the close
 * icon passes null instead, so the caller can tell a cancel apart from a choice.
 */
package com.prirotec.android.core.cart.address.add

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prirotec.android.R
import com.prirotec.android.core.ui.common.BaseButton
import com.prirotec.android.core.ui.common.BaseRadioButton
import com.prirotec.android.core.ui.common.ModalSheetDialogWhenLarge
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import java.util.Locale

/**
 * onDismiss gets one of three values: true if the suggested address was chosen, false if the
 * entered one was chosen, and null if the dialog was dismissed without a choice. The wrapper's own
 * dismiss always maps to null.
 */
@Composable
fun ValidateAddressDialog(request: ValidateRequest, onDismiss: (Boolean?) -> Unit) {
    // When isLarge is true, the content is capped at 400dp wide. Otherwise it fills the width and
    // adds navigation-bar padding so the Continue button is not drawn under the system bar.
    ModalSheetDialogWhenLarge(
        onDismiss = { onDismiss(null) },
    ) { isLarge ->
        ValidateAddressDialogContent(
            request = request,
            onDismiss = onDismiss,
            modifier = if (isLarge) Modifier.sizeIn(maxWidth = 400.dp) else Modifier.navigationBarsPadding().fillMaxWidth(),
        )
    }
}

/**
 * The selection state starts as true, which means the suggested address is preselected.
 * rememberSaveable keeps the choice across configuration changes. This composable relies on the
 * caller for sizing through modifier, so it can also be shown outside the dialog wrapper.
 */
@Composable
fun ValidateAddressDialogContent(
    request: ValidateRequest,
    onDismiss: (Boolean?) -> Unit,
    modifier: Modifier = Modifier,
) {
    //  false = entered address, true = suggested address
    var suggestedSel by rememberSaveable { mutableStateOf(true) }

    // verticalScroll keeps the Continue button reachable when a long name or address makes the
    // content taller than the screen. The bottom padding is applied after scrolling, so it scrolls
    // with the content.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = Dimens.spacing2, bottom = Dimens.spacing2)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) takes all the free width in the row, which pushes the close icon to the
            // end. heading() marks the title as a heading for accessibility services.
            Text(
                text = stringResource(id = R.string.validate_address),
                modifier = Modifier
                    .semantics { heading() }
                    .weight(1f),
                color = JaneColors.textPrimary,
                style = JaneTypo.headline6_Medium,
            )
            // Closing with this icon reports null, the same as dismissing the sheet, so no address
            // choice is returned.
            IconButton(onClick = { onDismiss(null) }) {
                Icon(imageVector = Icons.Filled.Close, contentDescription = null)
            }
        }
        Divider(color = JaneColors.gray4)
        Text(
            text = stringResource(id = R.string.records_no_match),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = Dimens.spacing6),
            color = JaneColors.textPrimary,
            lineHeight = Dimens.textLineHeight,
            style = JaneTypo.body1,
        )
        Divider(color = JaneColors.gray4)

        // The whole block is the click target, so a tap anywhere on the label, name or address
        // selects the suggested option. Role.RadioButton lets accessibility services announce it
        // as one radio option.
        Column(
            modifier = Modifier
                .testTag("validateAddressSuggestedRadio")
                .selectable(
                    selected = suggestedSel,
                    role = Role.RadioButton,
                    onClick = { suggestedSel = true },
                )
                .fillMaxWidth()
                .padding(bottom = Dimens.spacing6),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Uppercasing with Locale.ROOT gives the same result whatever the device locale is,
            // instead of following language-specific case rules.
            Text(
                text = stringResource(id = R.string.we_suggest_this_address).uppercase(Locale.ROOT),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = Dimens.spacing6),
                color = JaneColors.textTertiary,
                style = JaneTypo.body2,
            )

            Row(
                modifier = Modifier.padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // onClick is null because the enclosing selectable column already handles the tap.
                // The radio button only reflects suggestedSel.
                BaseRadioButton(
                    selected = suggestedSel,
                    onClick = null,
                    modifier = Modifier,
                )
                // The name is drawn in medium weight at headline6 size. A newline then puts the
                // address on its own line in the body1 style.
                Text(
                    text = buildAnnotatedString {
                        withStyle(
                            SpanStyle(
                                fontSize = JaneTypo.headline6.fontSize,
                                fontWeight = FontWeight.Medium,
                            ),
                        ) {
                            append(request.name)
                        }
                        append("\n")
                        append(request.addressSuggested)
                    },
                    color = JaneColors.textSecondary,
                    style = JaneTypo.body1,
                    lineHeight = 20.sp,
                )
            }
        }

        Divider(color = JaneColors.gray4)

        // This block mirrors the suggested one but binds to the negation of the state. Because
        // both blocks read the same Boolean, exactly one of them is always selected.
        Column(
            modifier = Modifier
                .testTag("validateAddressEnteredRadio")
                .selectable(
                    selected = !suggestedSel,
                    role = Role.RadioButton,
                    onClick = { suggestedSel = false },
                )
                .fillMaxWidth()
                .padding(bottom = Dimens.spacing6),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(id = R.string.entered_this_address).uppercase(Locale.ROOT),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = Dimens.spacing6),
                color = JaneColors.textTertiary,
                style = JaneTypo.body2,
            )

            Row(
                modifier = Modifier.padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Display only, like the suggested radio button. The tap is handled by the column
                // above.
                BaseRadioButton(
                    selected = !suggestedSel,
                    onClick = null,
                )
                Text(
                    text = buildAnnotatedString {
                        withStyle(
                            SpanStyle(
                                fontSize = JaneTypo.headline6.fontSize,
                                fontWeight = FontWeight.Medium,
                            ),
                        ) {
                            append(request.name)
                        }
                        append("\n")
                        // Shows the address the user typed, under the same name as the suggested
                        // block.
                        append(request.addressEntered)
                    },
                    color = JaneColors.textSecondary,
                    style = JaneTypo.body1,
                    lineHeight = 20.sp,
                )
            }
        }

        Divider(color = JaneColors.gray4)

        // Sends the current selection. If the user never touches either option, this sends true,
        // because the suggested address is the default.
        BaseButton(
            onClick = { onDismiss(suggestedSel) },
            modifier = Modifier
                .testTag("validateAddressContinueBtn")
                .padding(start = 16.dp, top = Dimens.spacing6, end = 16.dp)
                .fillMaxWidth(),
        ) {
            Text(text = stringResource(id = R.string.continue_lets_go))
        }
    }
}
