/*
 * Copies the device GUID and the toast flag from the old tracker preferences into AnalyticData and
 * ignores every other key.
 */
package com.prirotec.android.core.datastore

import androidx.datastore.migrations.SharedPreferencesView

suspend internal fun sharedPrefsMigration(
    shared: SharedPreferencesView,
    data: AnalyticData,
): AnalyticData {
    val builder = data.toBuilder()
    // A null GUID becomes an empty string, and any toast value other than Boolean true gives
    // false.
    shared.getAll().forEach { (key, value) ->
        when (key) {
            "trackerDeviceGuid" -> builder.deviceGuid = value?.toString().orEmpty()
            "showTrackerToasts" -> builder.showUiToasts = value == true
        }
    }
    return builder.build()
}
