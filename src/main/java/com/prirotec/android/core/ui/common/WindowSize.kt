/*
 * Width classes, from narrowest to widest, returned by getWindowSizeClass.
 */
package com.prirotec.android.core.ui.common

enum class WindowSize {
    Compact, Medium, Expanded, ExpandedPlus
}
