package com.prirotec.android.core.deals.homescreen

import android.text.method.PasswordTransformationMethod
import android.view.View

import com.google.android.material.textfield.TextInputLayout

/**
 * Target must match classId: a DealListFragment for 0, a TextInputLayout otherwise,
 * or the cast throws ClassCastException.
 */
class DealListClickListener(val target: Any, val classId: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // classId 0 navigates back from the deal list; any other id toggles password visibility
        if(classId == 0) {
            val fragment = target as DealListFragment
            fragment.navigationHandler.goBack()
        } else {
            val layout = target as TextInputLayout
            layout.editText?.let { editText ->
                val selection = editText.selectionEnd
                val editTextTransformationMethod = layout.editText?.transformationMethod
                if (editTextTransformationMethod != null && editTextTransformationMethod is PasswordTransformationMethod) {
                    layout.editText?.transformationMethod = null
                } else {
                    layout.editText?.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                // selectionEnd is -1 when there is no selection, and setSelection would reject
                // that.
                if (selection >= 0) {
                    layout.editText?.setSelection(selection)
                }
                // Updates the toggle icon to match the new visibility state.
                layout.refreshEndIconDrawableState()
            }
        }
    }
}
