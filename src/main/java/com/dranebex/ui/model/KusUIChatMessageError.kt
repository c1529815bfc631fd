package com.dranebex.ui.model

/**
 * Outcome of loading the chat messages, as the chat screen reports it.
 */
enum class KusUIChatMessageError {
    /**
     * Covers progress as well as failure: LOADING and LOADED are not errors.
     */
    LOADING, LOADED, OFFLINE, AUTH_ERROR, OTHER_ERROR
}
