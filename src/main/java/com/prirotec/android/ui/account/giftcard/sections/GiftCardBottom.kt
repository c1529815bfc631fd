/*
 * Renders the gift card screen's bottom action area: a full-width primary button with a tappable
 * terms line under it. GiftCardBottom2 derives two flags from GiftCardUiState and hands them to
 * GiftCardBottomBtn, which does the layout. The button shows a spinner while the bag is loading
 * and otherwise a save or add-to-bag label. The terms text opens a URL read from string resources.
 */
package com.prirotec.android.ui.account.giftcard.sections

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.core.cart.AddBagState
import com.prirotec.android.core.ui.common.BaseButton
import com.prirotec.android.core.ui.common.LoadingIcon
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.kotlinx.goToUrl
import com.prirotec.android.ui.account.giftcard.GiftCardUiState

/**
 * Loading is true only when addBagState is AddBagState.Loading, and edit mode whenever variantId
 * is non-null, so editing an existing card shows the save label; a null onSave leaves the button
 * inert.
 */
@Composable
fun ColumnScope.GiftCardBottom2(
    state: GiftCardUiState,
    onSave: (() -> Unit)? = null
) {
    GiftCardBottomBtn(
        bagLoading = state.addBagState is AddBagState.Loading,
        isEdit = state.variantId != null,
        onClick = onSave
    )
}

@Composable
fun GiftCardBottomBtn(
    bagLoading: Boolean,
    isEdit: Boolean,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null
) {
    Box(
        modifier = modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.TopCenter
    ) {
        // sizeIn caps the column width on wide screens, and the outer Box's TopCenter alignment
        // keeps that capped column centered.
        Column(
            modifier = Modifier
                .sizeIn(maxWidth = Dimens.tabletMaxWidth)
                .padding(start = 16.dp, end = 16.dp)
        ) {
            // Keying remember on both onClick and bagLoading rebuilds the wrapper when either
            // changes, so it never checks a stale loading flag.
            BaseButton(
                // Clicks are ignored while the bag is loading
                onClick = remember(onClick, bagLoading) { { if (bagLoading.not()) onClick?.invoke() } },
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("GIFT_CARD_SAVE_BTN_TAG")
                    .padding(vertical = 16.dp),
                content = {
                    if (bagLoading) {
                        LoadingIcon(
                            modifier = Modifier.size(24.dp),
                            tintColor = JaneColors.onPrimary
                        )
                    } else {
                        Text(text = stringResource(id = if (isEdit) R.string.save else R.string.deal_detail_add_to_bag))
                    }
                }
            )
            // The context is read during composition because the clickable callback below is not
            // composable and cannot read composition locals itself.
            val context = LocalContext.current
            val url = stringResource(id = R.string.gift_card_terms_url)
            val desc = buildAnnotatedString {
                append(stringResource(R.string.view_our_gift_card))
                append(" ")
                // start and end are the text length before and after the terms phrase is appended,
                // so only that phrase gets the semibold span; a 20-character prefix plus the space
                // gives start 21.
                val start = length
                append(stringResource(R.string.terms_of_use))
                val end = length
                addStyle(JaneTypo.body1_SemiBold.toSpanStyle(), start, end)
            }
            // Because clickable comes before the final 16dp padding, that padding is part of the
            // touch target, while the outer vertical spacing stays outside it.
            Text(
                text = desc,
                modifier = Modifier
                    .padding(vertical = Dimens.spacing2)
                    .fillMaxWidth()
                    .testTag("GIFT_CARD_TEXT_TAG")
                    .clickable { context.goToUrl(url) }
                    .padding(16.dp),
                textAlign = TextAlign.Center,
                style = JaneTypo.body1_Light
            )
        }
    }
}
