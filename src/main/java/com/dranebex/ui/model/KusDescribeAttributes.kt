package com.dranebex.ui.model

import java.io.Serializable

/**
 * Custom conversation attributes sent when a new conversation is created from the chat screen.
 */
data class KusDescribeAttributes(val custom: Map<String, Any>? = null) : Serializable
