package com.prirotec.android.kotlinx

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.children

/**
 * With fully inflated Toolbar, set all text views as
 * [accessibility headings][ViewCompat.setAccessibilityHeading].
 */
fun Toolbar.addAccessibilityHeaderToTitle() {
    // Empty titles are handled the same as null, so both get the single-space placeholder below.
    val titleIsNull = title.let { it == null || it.isEmpty() }
    if (titleIsNull) {
        // Hack! Need the children of this Toolbar to exist in order to set
        // them as accessibility headings. We can't fetch them if the
        // title text is null. Temporarily set to empty string in order to
        // populate the children, and then change back to null.
        title = " "
    }

    // Set accessibility headings on any TextViews of this Toolbar
    children
        .filterIsInstance<TextView>()
        .forEach {
            // Only direct TextView children are marked, so a subtitle TextView becomes a heading
            // too; nested views are not visited.
            ViewCompat.setAccessibilityHeading(it, true)
        }

    if (titleIsNull) {
        title = null
    }
}
