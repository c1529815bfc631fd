package com.dranebex.ui

import android.os.Handler
import android.os.Looper
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.DefaultTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The main thread's side of LiveData.postValue, for the chat screens' repositories that live as long as the process.
 * Robolectric empties the main looper between tests; a LiveData whose posted value was dropped there keeps it
 * pending and swallows every later postValue, so its screen would stay on the last test's data. Posts also wait in
 * this queue, and [install], called as each test starts, runs the ones that a reset dropped.
 */
object MainThreadPosts : TaskExecutor() {
    /**
     * Posts stay here until some drain runs them, whether the looper reset dropped their Handler
     * message or not.
     */
    private val posts = ConcurrentLinkedQueue<Runnable>()
    private val threads = DefaultTaskExecutor()

    fun install() {
        ArchTaskExecutor.getInstance().setDelegate(this)
        runPosts()
    }

    private fun runPosts() {
        // Runs until the queue is empty, including posts added while draining.
        while (true) (posts.poll() ?: return).run()
    }

    override fun postToMainThread(runnable: Runnable) {
        posts.add(runnable)
        // Each post schedules its own drain. Extra drains find the queue empty and return.
        Handler(Looper.getMainLooper()).post(::runPosts)
    }

    /**
     * Disk work and the main-thread check still behave as under the default executor.
     */
    override fun executeOnDiskIO(runnable: Runnable) = threads.executeOnDiskIO(runnable)

    override fun isMainThread() = threads.isMainThread
}
