/*
 * Holds the credit screen's help icon and a preview that renders JaneCreditAppBarScreen from a
 * CreditState built of fixed data: a 1000.0 balance and two empty paging lists.
 */
package com.prirotec.android.ui.orders.credit

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoAccountItem
import kotlinx.coroutines.flow.flowOf

object JaneCreditScreenComposables {

    val questionIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_question_circle_light),
            contentDescription = stringResource(id = R.string.jane_credit_about)
        )
    }

    val screenPreview: @Composable () -> Unit = {
        val availableFlow = flowOf(PagingData.empty<DtoAccountItem>())
        val availablePagingItems = availableFlow.collectAsLazyPagingItems()
        val historyFlow = flowOf(PagingData.empty<Any>())
        val historyPagingItems = historyFlow.collectAsLazyPagingItems()
        val creditState = remember {
            // Wrapped in remember, this CreditState is built once and kept across recompositions,
            // and the balance is held in a MutableState.
            CreditState(
                mutableStateOf(1000.0),
                availablePagingItems,
                historyPagingItems
            )
        }
        JaneCreditAppBarScreen(creditState)
    }
}
