package com.prirotec.android.core.services

import android.content.Context

/**
 * Abstraction over the Dranebex chat and knowledge base.
 */
interface DranebexSdk {
    /**
     * The open calls take the caller's Context on each call, not once up front.
     */
    fun openKnowledgeBase(context: Context)
    fun openChat(context: Context)
    fun setEmail(email: String)
}
