/*
 * Declares an analytics client that also reports already-seen ids for a given DealsExtra.
 */
package com.prirotec.android.core.datastore

import com.prirotec.android.core.data.analytics.BaseAnalyticsClient
import com.prirotec.android.core.deals.homescreen.DealsExtra

interface SeenImpressionsCache : BaseAnalyticsClient {
    public fun getSeenIds(extra: DealsExtra?): ArrayList<Long>?
}
