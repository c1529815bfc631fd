/*
 * Names the dispatchers coroutine code runs on by role (UI, immediate UI, network, background
 * pool) behind an interface. MainCoroutineContext maps these roles to Dispatchers.Main,
 * Main.immediate, IO and Default.
 */
package com.prirotec.android.api.coroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

interface CoroutineContextProvider {
    val ui: MainCoroutineDispatcher
    val uiImmediate: MainCoroutineDispatcher
    val network: CoroutineDispatcher
    val commonPool: CoroutineDispatcher

    object MainCoroutineContext : CoroutineContextProvider {
        override val ui: MainCoroutineDispatcher = Dispatchers.Main
        override val uiImmediate: MainCoroutineDispatcher = Dispatchers.Main.immediate
        override val network: CoroutineDispatcher = Dispatchers.IO
        override val commonPool: CoroutineDispatcher = Dispatchers.Default
    }
}
