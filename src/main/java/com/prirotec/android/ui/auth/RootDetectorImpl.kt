/*
 * Runs a single background root check against the stored rooted flag and exposes its outcome
 * through a suspending call. The first call to isRooted starts the job, and every call waits for
 * it. All later calls reuse the same finished job and its stored result. A newly found root state
 * is written back to the data store.
 */
package com.prirotec.android.ui.auth

import android.app.Application
import com.prirotec.android.core.data.analytics.events.ExceptionEvent
import com.prirotec.android.core.datastore.AppDataStore
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.utils.DebugUtils
import com.scottyab.rootbeer.RootBeer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

class RootDetectorImpl(
    private val app: Application,
    private val appDataStore: AppDataStore,
    private val tracker: AnalyticsClient,
    private val applicationScope: CoroutineScope
) : RootDetector {

    private var isRootFlag = false

    /**
     * The lazy initializer is synchronized by default, so concurrent first calls start only one
     * job.
     */
    private val rootJob: Job by lazy {
        applicationScope.launch(Dispatchers.Default) {
            if (appDataStore.getValue { isRooted }) {
                // donot bother to load root info as user already detected as rooted
                isRootFlag = false
                return@launch
            }

            val start = System.currentTimeMillis()

            val rooted = try {
                // Short-circuits on emulators, so RootBeer runs only on real devices.
                !DebugUtils.isEmulator &&
                    RootBeer(app).isRooted
            } catch (e: Exception) {
                // Any failure in the check is reported and logged, then treated as not rooted.
                tracker.onEvent(ExceptionEvent(e, this.javaClass))
                Timber.e(e, "Root check " + e.message)
                false
            }

            Timber.d("Root Checker result $rooted and took : ${System.currentTimeMillis() - start}")

            // Reads the store again, so a flag set in the meantime is not written twice.
            val shouldUpdate = !appDataStore.getValue { isRooted } && rooted

            if (shouldUpdate) {
                appDataStore.updateValueAsync { setIsRooted(true) }
            }

            // This is true only when this run found root and the store did not yet record it. For
            // example, a device whose store already holds true returns false.
            isRootFlag = shouldUpdate
        }
    }

    override suspend fun isRooted(): Boolean {
        rootJob.join()
        return isRootFlag
    }
}
