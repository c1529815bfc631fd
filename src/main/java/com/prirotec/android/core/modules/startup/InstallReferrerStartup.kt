/*
 * Checks the install referrer once per install and reports it to analytics, resuming the check on
 * each process start until it records a final answer. The instance registers itself with the
 * process lifecycle when built. Each start runs the check only when the stored checkedReferrer
 * flag is false and the app is not an instant app. The result callback sends an attribution event
 * on OK, then stores the flag. Each stop closes whichever client was built last.
 */
package com.prirotec.android.core.modules.startup

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.ReferrerDetails
import com.prirotec.android.core.data.analytics.events.InstallAttributedEvent
import com.prirotec.android.core.datastore.AppDataStore
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.utils.ext.checkReferrer
import com.prirotec.android.core.utils.ext.isInstantApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class InstallReferrerStartup(
    private val app: Application,
    private val appDataStore: AppDataStore,
    private val analytics: AnalyticsClient,
    private val applicationScope: CoroutineScope
) : DefaultLifecycleObserver {

    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }
    /**
     * Kept in a field so onStop can close the connection opened by onStart.
     */
    private var installReferrerClient: InstallReferrerClient? = null

    override fun onStart(owner: LifecycleOwner) {
        if (!appDataStore.getValue { checkedReferrer }) {
            if (!app.isInstantApp()) {
                installReferrerClient =
                    InstallReferrerClient.newBuilder(app)
                        .build().apply {
                            checkReferrer { referrerDetails: ReferrerDetails?, responseCode: Int ->
                                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                                    // On OK with null details, the event is sent with a null
                                    // referrer.
                                    analytics.onEvent(InstallAttributedEvent(referrerDetails?.installReferrer))
                                }
                                applicationScope.launch {
                                    appDataStore.updateValueAsync {
                                        // Only OK or FEATURE_NOT_SUPPORTED set the flag to true.
                                        // Any other code, for example SERVICE_UNAVAILABLE, stores
                                        // false, so the next onStart builds a new client and tries
                                        // again.
                                        setCheckedReferrer(
                                            responseCode == InstallReferrerClient.InstallReferrerResponse.OK ||
                                                    responseCode == InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED
                                        )
                                    }
                                }
                            }
                        }
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        // Does nothing if no client was ever built.
        installReferrerClient?.endConnection()
    }
}
