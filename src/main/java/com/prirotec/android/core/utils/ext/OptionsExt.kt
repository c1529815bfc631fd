/*
 * Copies the selection of each attached OptionView into selectionMap, keyed by trait id.
 */
package com.prirotec.android.core.utils.ext

import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.api.services.dto.DtoSelectedOption
import com.prirotec.android.core.views.OptionView
import java.util.HashMap

fun RecyclerView.collectValues(
    selectionMap: HashMap<Long, DtoSelectedOption>,
    textInput: Boolean
) {
    for (view in children) {
        (view as? OptionView)?.run {
            val trait = this.trait
            val selection = selectedOption
            // When textInput is false, every trait with a selection is kept; when it is true, only
            // text-input traits are kept; an entry with the same trait id is overwritten.
            if (trait != null && selection != null && ((textInput && trait.isTextInput) || !textInput)) {
                selectionMap[trait.traitId] = selection
            }
        }
    }
}
