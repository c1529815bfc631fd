/*
 * Builds the restock-reminder confirmation UI in Compose. DealDetailsRestockDialog wraps
 * DealDetailsRestockContainer in ModalSheetDialogWhenLarge and sizes it by the isLarge flag. The
 * container stacks a bell-and-check badge, texts, the per-trait option list, an Update button and
 * a Done button in one scrollable column. The SelectorState passes unchanged from dialog to
 * container to DealDetailsRestockOptions, which renders one field per trait. Option clicks come
 * back out as Long ids, and Update and Done invoke the caller's callbacks.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.core.ui.common.BaseButton
import com.prirotec.android.core.ui.common.LoadingIcon
import com.prirotec.android.core.ui.common.ModalSheetDialogWhenLarge
import com.prirotec.android.core.ui.common.OutlineBaseButton
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.ui.options.OptionInputField
import com.prirotec.android.ui.options.SelectorState
import com.prirotec.android.ui.options.SelectorUiOption
import com.prirotec.android.ui.options.SelectorUiTrait
import com.prirotec.android.ui.options.UiTrait
import com.prirotec.android.ui.options.UiTraitOption
import com.prirotec.android.ui.options.UiTraitType

/**
 * Applied only when ModalSheetDialogWhenLarge reports a large screen; otherwise the content fills
 * the width.
 */
val RestockDialogMaxWidth = 500.dp

/**
 * Sample state with a single "Color" list trait of four options, each with quantity 28, and White
 * (id 12) preselected.
 */
val TEST_STATE = SelectorState(
    listOf(
        SelectorUiTrait(
            UiTrait(1, "Color", UiTraitType.LIST),
            options = listOf(
                SelectorUiOption(UiTraitOption(11, "Black"), quantity = 28),
                SelectorUiOption(UiTraitOption(12, "White"), quantity = 28),
                SelectorUiOption(UiTraitOption(13, "Gray"), quantity = 28),
                SelectorUiOption(UiTraitOption(14, "Cyan"), quantity = 28)
            ),
            selectedId = 12
        )
    ),
)

/**
 * Every callback is nullable, and a null callback turns its button into a no-op rather than hiding
 * it.
 */
@Composable
internal fun DealDetailsRestockContainer(
    options: SelectorState,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    onOptionClick: ((Long) -> Unit)? = null,
    onUpdate: (() -> Unit)? = null,
    onDone: (() -> Unit)? = null
) {
    // Resolved here because stringResource is composable and cannot be called inside the
    // non-composable semantics lambda below.
    val title = stringResource(id = R.string.reminder_dialog)
    // Scroll comes before padding, so the padding and the navigation-bar inset scroll with the
    // content instead of staying fixed around it.
    Column(
        modifier
            .semantics { paneTitle = title }
            .verticalScroll(rememberScrollState())
            .padding(all = Dimens.spacing6)
            .navigationBarsPadding(), horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The bell sits bottom-centered in the full-width box. The 56x42 box centered on top of it
        // pins the check badge to its top-end corner, so the badge overlaps the bell's upper
        // right.
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            Icon(
                painter = painterResource(id = R.drawable.ic_bell_light),
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp)
                    .align(Alignment.BottomCenter),
                tint = JaneColors.colorControlNormal
            )
            Box(
                Modifier
                    .size(56.dp, 42.dp)
                    .align(Alignment.Center), contentAlignment = Alignment.TopEnd
            ) {
                // The order border, size, padding, background gives a 30dp circle with a 3dp
                // surface-colored ring. The success fill is inset inside the ring, so the badge
                // appears cut out where it overlaps the bell.
                Box(
                    Modifier
                        .border(3.dp, JaneColors.surface, CircleShape)
                        .size(30.dp)
                        .padding(3.dp)
                        .background(JaneColors.success, CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_check_slim),
                        contentDescription = null,
                        modifier = Modifier.size(10.dp),
                        tint = JaneColors.colorThemeAttr(R.attr.colorOnSuccess, JaneColors.white)
                    )
                }
            }
        }
        // Marked as a heading so accessibility services can navigate to it.
        Text(
            text = stringResource(id = R.string.restock_reminders_on),
            modifier = Modifier
                .semantics { heading() }
                .padding(top = Dimens.spacing6), color = JaneColors.textPrimary,
            style = JaneTypo.headline5_Miller
        )
        Text(
            text = stringResource(id = R.string.restock_reminders_on_desc),
            modifier = Modifier.padding(top = 16.dp), color = JaneColors.textSecondary,
            textAlign = TextAlign.Center,
            lineHeight = Dimens.textLineHeight,
            style = JaneTypo.body1
        )
        Divider(color = JaneColors.gray3, modifier = Modifier.padding(top = Dimens.spacing6))
        Text(
            text = stringResource(id = R.string.restock_reminders_specific), color = JaneColors.textSecondary,
            textAlign = TextAlign.Center,
            lineHeight = Dimens.textLineHeight,
            modifier = Modifier.padding(top = Dimens.spacing6), style = JaneTypo.headline6
        )
        // The 16dp bottom padding is the only gap between the last option field and the Update
        // button.
        DealDetailsRestockOptions(
            options = options,
            modifier = Modifier.padding(top = Dimens.spacing6, bottom = 16.dp),
            onOptionClick = onOptionClick
        )
        // Disabled while isLoading, so a second update cannot be triggered mid-request. The
        // spinner replaces the label rather than sitting beside it.
        OutlineBaseButton(
            onClick = { onUpdate?.invoke() },
            modifier = Modifier.fillMaxWidth(),
            enabled = !isLoading,
            content = {
                if (isLoading) {
                    LoadingIcon(modifier = Modifier.size(24.dp))
                } else {
                    Text(text = stringResource(id = R.string.update))
                }
            }
        )
        Divider(color = JaneColors.gray3, modifier = Modifier.padding(top = Dimens.spacing6))
        // Unlike Update, Done is never disabled, so the user can leave even while loading.
        BaseButton(
            onClick = { onDone?.invoke() },
            modifier = Modifier
                .padding(top = Dimens.spacing6)
                .fillMaxWidth(), content = {
                Text(
                    text = stringResource(id = R.string.done)
                )
            })
    }
}

/**
 * onDismiss is also wired to Done, so pressing Done and dismissing the sheet or dialog go through
 * the same callback. No onDone parameter is exposed.
 */
@Composable
fun DealDetailsRestockDialog(
    onDismiss: () -> Unit,
    options: SelectorState,
    isLoading: Boolean,
    onUpdate: (() -> Unit)? = null,
    onOptionClick: ((Long) -> Unit)? = null
) = ModalSheetDialogWhenLarge(onDismiss) { isLarge ->
    DealDetailsRestockContainer(
        options = options,
        // On large screens the content is shown in a dialog, so its width is capped
        modifier = if (!isLarge) Modifier.fillMaxWidth() else Modifier.sizeIn(maxWidth = RestockDialogMaxWidth),
        isLoading = isLoading,
        onOptionClick = onOptionClick,
        onUpdate = onUpdate,
        onDone = onDismiss
    )
}

/**
 * Renders traits in list order with spacing2 gaps. An empty traits list yields an empty column,
 * with only the modifier padding.
 */
@Composable
fun DealDetailsRestockOptions(
    options: SelectorState,
    modifier: Modifier = Modifier,
    onOptionClick: ((Long) -> Unit)? = null
) = Column(
    modifier = modifier,
    verticalArrangement = Arrangement.spacedBy(Dimens.spacing2),
    horizontalAlignment = Alignment.Start
) {
    // onOptionClick is forwarded as is, null included, so each field receives the same handler.
    options.traits.forEach { trait ->
        OptionInputField(
            uiTrait = trait,
            onClick = onOptionClick,
            modifier = Modifier.fillMaxWidth()
        )
    }
}
