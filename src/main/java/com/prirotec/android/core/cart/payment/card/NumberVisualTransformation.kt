/*
 * Displays a card number with spaces at separator positions taken from CardType, using the
 * American Express set or the default set according to cardType. filter inserts the spaces, and
 * the offset mapping with transformedIndices moves the cursor between raw and spaced text.
 * Equality and hash rest on cardType alone.
 */
package com.prirotec.android.core.cart.payment.card

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import com.prirotec.android.core.data.enums.CardType

class NumberVisualTransformation(val cardType: CardType) : VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText {
        val trimmed = text.text

        // Insert a space at each separator index that lies within the text
        val selectionTransformed = StringBuilder(trimmed)
        trimmed.length.let { length ->
            (if (cardType == CardType.AMERICAN_EXPRESS) {
                CardType.AMEX_SPACE_INDICES
            } else {
                CardType.DEFAULT_SPACE_INDICES
            }).filter {
                // A separator applies once the length reaches it, and the running index shifts
                // each insert past earlier spaces; with indices 4 and 8, "12345678" becomes "1234
                // 5678 ".
                it <= length
            }.forEachIndexed { index, i ->
                selectionTransformed.insert(i + index, ' ')
            }
        }

        return TransformedText(AnnotatedString(selectionTransformed.toString()), offsetTranslator)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NumberVisualTransformation) return false
        if (cardType != other.cardType) return false
        return true
    }

    override fun hashCode(): Int {
        return cardType.hashCode()
    }

    // Positions in the transformed text just past each inserted space
    internal val transformedIndices = (if (cardType == CardType.AMERICAN_EXPRESS) {
        CardType.AMEX_SPACE_INDICES
    } else {
        CardType.DEFAULT_SPACE_INDICES
    }).map {
        // For separators at 4 and 8 this gives 5 and 10, one past each inserted space.
        it + 1
    }.mapIndexed { index, i ->
        i + index
    }

    // Each separator at or before an offset shifts it by one position
    private val offsetTranslator: OffsetMapping = object : OffsetMapping {
        override fun originalToTransformed(offset: Int): Int {
            return offset + (if (cardType == CardType.AMERICAN_EXPRESS) {
                CardType.AMEX_SPACE_INDICES
            } else {
                CardType.DEFAULT_SPACE_INDICES
            }).count {
                offset >= it
            }
        }

        override fun transformedToOriginal(offset: Int): Int {
            // Each position at or below the offset removes one space; transformed offset 5 maps
            // back to 4.
            return offset - transformedIndices.count {
                offset >= it
            }
        }
    }
}
