/*
 * Holds one piece of text that a text row's view holder displays.
 */
package com.dranebex.ui.ui.customviews

data class KusTextItem(val text: String)
