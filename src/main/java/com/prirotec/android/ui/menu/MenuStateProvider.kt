/*
 * Saves the menu's tab stacks whenever the saved-state registry asks, storing one Parcelable entry
 * per stack under its identifier key.
 */
package com.prirotec.android.ui.menu

import android.os.Bundle
import androidx.savedstate.SavedStateRegistry

class MenuStateProvider(private val menu: BottomMenu) : SavedStateRegistry.SavedStateProvider {
    override fun saveState(): Bundle {
        val bundle = Bundle()
        for ((key, value) in menu.items) {
            bundle.putParcelable(key, value)
        }
        return bundle
    }
}
