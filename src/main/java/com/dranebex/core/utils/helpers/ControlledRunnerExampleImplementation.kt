package com.dranebex.core.utils.helpers

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope

/**
 * Runs at most one task at a time.
 */
internal class ControlledRunnerExampleImplementation<T> {
    private var activeTask: Deferred<T>? = null

    /**
     * Starts a task and waits for its result synchronously.
     * If a previous task is running, it is cancelled before starting the new one.
     */
    suspend fun cancelPreviousThenRun(block: suspend () -> T): T {
        // cancelAndJoin waits until the old task has finished cancelling, so two blocks never run
        // at the same time.
        while (true) {
            val previousTask = activeTask ?: break
            previousTask.cancelAndJoin()
        }
        // coroutineScope ties the task to the caller, so cancelling the caller cancels the task
        // too.
        return coroutineScope {
            val newTask = async { block() }
            activeTask = newTask
            // Runs on success, failure or cancellation, so a later call can start a new task.
            newTask.invokeOnCompletion { if (activeTask === newTask) activeTask = null }
            newTask.await()
        }
    }

    /**
     * Starts a task and waits for its result synchronously.
     * If a previous task is running, it waits for the previous task to complete and returns its result.
     */
    suspend fun joinPreviousOrRun(block: suspend () -> T): T {
        // Local copy lets the null check smart-cast, because the property can change while
        // suspended.
        val activeTask = activeTask
        return if (activeTask != null) {
            // Callers arriving mid-run share that result; a failure or cancellation is rethrown to
            // them as well.
            activeTask.await()
        } else {
            coroutineScope {
                val newTask = async { block() }
                this@ControlledRunnerExampleImplementation.activeTask = newTask
                newTask.invokeOnCompletion {
                    if (this@ControlledRunnerExampleImplementation.activeTask === newTask) {
                        this@ControlledRunnerExampleImplementation.activeTask = null
                    }
                }
                newTask.await()
            }
        }
    }
}
