/*
 * Shows a dialog only while its host activity exists and is not finishing, and adds a dialog
 * fragment after removing any fragment already using that tag.
 */
package com.prirotec.android.kotlinx

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import android.app.Dialog

fun Dialog.display() {
    context.findActivity()?.takeUnless { it.isFinishing }?.let { this.show() }
}

fun DialogFragment.showAndReplace(fm: FragmentManager, tag: String?) {
    val existingFragment = fm.findFragmentByTag(tag)
    fm.commit(allowStateLoss = true) {
        existingFragment?.let { remove(it) }
        add(this@showAndReplace, tag)
    }
}
