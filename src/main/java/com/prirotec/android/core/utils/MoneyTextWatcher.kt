/*
 * Rewrites the field after each edit from its digits alone, then puts the cursor at the end.
 */
package com.prirotec.android.core.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Keeps an amount field formatted as money while typing: the digits typed are read as cents, so
 * typing 1, 2, 5, 0 shows 0.01, 0.12, 1.25, 12.50, with grouping commas from 1,000.00 on.
 */
class MoneyTextWatcher(editText: EditText) : TextWatcher {
    /**
     * The field is held weakly; once it is gone, afterTextChanged does nothing.
     */
    private val field = WeakReference(editText)
    /**
     * US symbols keep '.' for decimals and ',' for grouping on every device locale.
     */
    private val format = DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale.US))

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(editable: Editable?) {
        val editText = field.get() ?: return
        val text = editable?.toString().orEmpty()
        val digits = text.filter { it.isDigit() }
        // Deleting the 5 from "1.25" leaves "1.2", which gives digits "12" and then "0.12". Typing
        // 3 after "12.50" gives "125503", which formats as "1,255.03".
        val formatted = if (digits.isEmpty()) "" else format.format(BigDecimal(digits).movePointLeft(2))
        // Text that is already formatted is left alone, so the cursor is not moved.
        if (formatted == text) return
        // Detached first so that setText does not call this watcher again.
        editText.removeTextChangedListener(this)
        editText.setText(formatted)
        editText.setSelection(formatted.length)
        editText.addTextChangedListener(this)
    }
}
