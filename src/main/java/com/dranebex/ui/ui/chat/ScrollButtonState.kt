/*
 * Holds whether to show the scroll button and its new-message text.
 */
package com.dranebex.ui.ui.chat

data class ScrollButtonState(
    val shouldShowButton: Boolean,
    val shouldShowNewMessageText: Boolean
)
