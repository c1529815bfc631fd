/*
 * Compose modifiers that connect a component to Android autofill and report pointer input. The
 * autofill modifier adds an AutofillNode to the local autofill tree. It keeps the node's window
 * bounds current on each layout pass and requests or cancels autofill as focus changes. A field
 * asking only for a card expiration date also gets month and year nodes that feed a shared
 * InnerExpDateState. The input modifier runs a callback for every pointer event.
 */
package com.prirotec.android.core.ui.common

import android.os.Build
import android.view.autofill.AutofillManager
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalAutofill
import androidx.compose.ui.platform.LocalAutofillTree
import androidx.compose.ui.platform.LocalView
import androidx.core.content.getSystemService
import kotlinx.coroutines.isActive
import kotlin.coroutines.coroutineContext

fun Modifier.autofill(
    autofillTypes: List<AutofillType>,
    onFill: (String) -> Unit,
) = composed {
    val localView = LocalView.current
    val autofill = LocalAutofill.current

    var inner: ((it: String) -> Unit) = onFill

    // An expiration date field also accepts separate month and year values.
    if (autofillTypes.size == 1 && autofillTypes.first() == AutofillType.CreditCardExpirationDate) {
        // Keyed on inner, which here is still onFill, so a new callback yields a fresh state
        // holding it.
        val innerExpDateState = remember(inner) { InnerExpDateState(inner) }

        // Single-digit months are zero-padded, so "3" becomes "03". "12" and non-numeric text pass
        // through unchanged, since toIntOrNull gives null for text and the fallback -1 is out of
        // range.
        LocalAutofillTree.current += AutofillNode(
            autofillTypes = listOf(AutofillType.CreditCardExpirationMonth),
            onFill = {
                val num = it.toIntOrNull() ?: -1

                innerExpDateState.month = if (num in 0..9) "0$num" else it
                innerExpDateState.check()
            },
        )

        LocalAutofillTree.current += AutofillNode(
            autofillTypes = listOf(AutofillType.CreditCardExpirationYear),
            onFill = {
                innerExpDateState.year = it
                innerExpDateState.check()
            },
        )

        // The main node's callback is replaced so a full date also goes through the shared state
        // instead of straight to onFill.
        inner = {
            innerExpDateState.date = it
            innerExpDateState.check()
        }
    }

    val node = AutofillNode(
        autofillTypes = autofillTypes,
        onFill = inner,
    )

    LocalAutofillTree.current += node

    onGloballyPositioned { node.boundingBox = it.boundsInWindow() }
        .onFocusChanged {
            // Without an Autofill in the composition, focus changes do nothing.
            if (autofill == null) {
                return@onFocusChanged
            }

            val autofillManager = localView.context.getSystemService<AutofillManager>()

            if (it.isFocused) {
                // AutofillManager exists only from API 26, so older devices get just the Compose
                // request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    autofillManager?.requestAutofill(localView)
                }
                autofill.requestAutofillForNode(node)
            } else {
                autofill.cancelAutofillForNode(node)
            }
        }
}

fun Modifier.notifyInput(block: () -> Unit) = composed {
    val currentBlock by rememberUpdatedState(block)
    // Keyed on Unit so recomposition does not restart the loop, while rememberUpdatedState
    // supplies the newest block. The Initial pass calls it before children see the event, and
    // nothing is consumed.
    pointerInput(Unit) {
        while (coroutineContext.isActive) {
            awaitPointerEventScope {
                awaitPointerEvent(PointerEventPass.Initial)
                currentBlock()
            }
        }
    }
}
