/*
 * Displays the raw expiration digits with a " / " separator after the first two characters, while
 * the stored text stays unchanged. filter builds the shown string and pairs it with an offset
 * mapping, so the cursor and selection step over the three inserted characters. Equality and hash
 * rest only on the mask, which is a fixed value, so every instance compares equal to any other.
 */
package com.prirotec.android.core.cart.payment.card

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class ExpirationVisualTransformation : VisualTransformation {

    val mask = " / "

    override fun filter(text: AnnotatedString): TransformedText {
        val trimmed = text.text

        val selectionTransformed = StringBuilder(trimmed)
        // Nothing is inserted below two characters, so "09" becomes "09 / " and "0923" becomes "09
        // / 23".
        if (trimmed.length >= 2) {
            selectionTransformed.insert(2, mask)
        }

        return TransformedText(AnnotatedString(selectionTransformed.toString()), offsetTranslator)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExpirationVisualTransformation) return false
        if (mask != other.mask) return false
        return true
    }

    override fun hashCode(): Int {
        return mask.hashCode()
    }

    /**
     * Offsets from two onward shift by the mask length (3); offset 4 maps to 7, and transformed
     * offsets 2 to 4 inside the mask map to 2.
     */
    private val offsetTranslator = object : OffsetMapping {
        override fun originalToTransformed(offset: Int): Int {
            if (offset < 2) return offset
            return offset + mask.length
        }

        override fun transformedToOriginal(offset: Int): Int {
            if (offset < 2 + mask.length) return minOf(offset, 2)
            return offset - mask.length
        }
    }
}
