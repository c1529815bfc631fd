package com.dranebex.core.utils.helpers

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class SingleRunner {
    private val mutex = Mutex()

    /**
     * Runs a task after the previous one is completed.
     * If multiple tasks are started, they will be run in the order they were started.
     */
    private suspend fun <T> afterPrevious(block: suspend () -> T): T {
        // The mutex is fair, so callers run in arrival order, and it is released even if block
        // throws.
        mutex.withLock {
            return block()
        }
    }
}
