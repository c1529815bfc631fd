package com.prirotec.android.api.repository

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class CacheInvalidatorImpl(
    private val feedsRepository: FeedsRepository,
    private val categoriesRepository: CategoryRepository,
    private val processOwner: LifecycleOwner,
) : CacheInvalidator, DefaultLifecycleObserver {
    private var invalidateOnAppVisible = false

    override fun setInvalidateOnAppVisible() {
        // Repeat calls are ignored so the observer is added to the lifecycle only once.
        if (invalidateOnAppVisible) {
            return
        }

        invalidateOnAppVisible = true
        // The observer stays registered, so every later onStart refreshes again; the flag is never
        // reset.
        processOwner.lifecycle.addObserver(this)
    }

    /**
     * Runs on each process start, which includes the first time the process becomes visible after
     * registration.
     */
    override fun onStart(owner: LifecycleOwner) {
        feedsRepository.updateAsync()
        categoriesRepository.updateAsync()
    }

    override fun onCreate(owner: LifecycleOwner) {
        // This block is intentionally blank
    }

    override fun onResume(owner: LifecycleOwner) {
        // This block is intentionally blank
    }

    override fun onPause(owner: LifecycleOwner) {
        // This block is intentionally blank
    }

    override fun onStop(owner: LifecycleOwner) {
        // This block is intentionally blank
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // This block is intentionally blank
    }
}
