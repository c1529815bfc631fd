package com.dranebex.ui.model

/**
 * Delivery state of a message the customer sent.
 */
enum class KusUIChatMessageState {
    /**
     * SENT is the default for SelfChatMessage; SENDING and FAILED mark local copies.
     */
    SENDING, SENT, FAILED
}
