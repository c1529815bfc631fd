/*
 * Wraps a proto-backed AppData store in BaseDataStoreManager and exposes the sign-in state plus a
 * list of one-time flags that can be read, checked and marked. Reads go through getValue or the
 * first value of valuesFlow, and writes go through updateValueAsync, with lambdas run on AppData
 * or its builder. AppProtoSerializer turns stored bytes into AppData. generateMigration maps keys
 * from the old appPrefs shared preferences onto AppData fields.
 */
package com.prirotec.android.core.datastore

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.migrations.SharedPreferencesMigration
import kotlin.properties.ReadOnlyProperty
import androidx.datastore.migrations.SharedPreferencesView
import com.prirotec.android.api.datastore.BaseDataStoreManager
import com.prirotec.android.api.datastore.ProtoSerializer
import java.io.InputStream
import kotlinx.coroutines.flow.first

class AppDataStore(context: Context, delegate: ReadOnlyProperty<Context, DataStore<AppData>>) :
    BaseDataStoreManager<AppData, AppData.Builder>(context, delegate) {

    /**
     * Same empty AppData as the serializer's default value, so the manager and the serializer
     * start from one baseline.
     */
    override val defaultInstance: AppData get() = AppData.getDefaultInstance()

    val hasSignedIn: Boolean get() = getValue { hasSignedIn }

    val seenFlag: List<String> get() = getValue { oneTimeFlagsList }

    suspend fun markAsSeenAsync(flag: String) {
        updateValueAsync {
            // The contains check keeps each flag at most once, so marking the same flag twice
            // leaves a single entry.
            if (!oneTimeFlagsList.contains(flag)) {
                addOneTimeFlags(flag)
            }
        }
    }

    /**
     * Suspends for the first value from valuesFlow instead of using the seenFlag getter, then
     * checks membership; an empty list gives false.
     */
    suspend fun seenFlagAsync(surveyFlag: String): Boolean {
        with(valuesFlow.first()) {
            return oneTimeFlagsList.contains(surveyFlag)
        }
    }

    object AppProtoSerializer : ProtoSerializer<AppData, AppData.Builder>() {

        override val defaultValue: AppData get() = AppData.getDefaultInstance()

        /**
         * Only parsing and the default value are defined here; writing is inherited from
         * ProtoSerializer.
         */
        override fun parseFrom(input: InputStream): AppData = AppData.parseFrom(input)
    }

    companion object {

        private const val PREFS_HAS_SIGNED_IN = "hasSignedIn"
        private const val PREFS_SHOW_RATE = "rateDialogShouldShow"
        private const val PREFS_LAST_SHOWN = "rateDialogLastShown"
        private const val PREFS_IS_ROOTED = "is_rooted"
        private const val PREFS_CHECKED_REFERRER = "checkedReferrer"
        private const val PREFS_SAVED_SCREEN = "savedScreen"
        private const val PREFS_RATE_REMINDER = "rateDialogReminder"
        private const val PREFS_PINCH_TO_ZOOM_FEED_INDICATOR = "pinchToZoomFeedIndicator"
        private const val PREFS_PINCH_TO_ZOOM_INDICATOR = "pinchToZoomIndicator"
        private const val PREFS_SEEN_FAV_ANIMATION = "seenFavAnimation"
        private const val PREFS_SEARCH_HISTORY = "searchHistory"
        /**
         * Name of the shared preferences file that the migration reads from.
         */
        private const val OLD_APP_PREFS_NAME = "appPrefs"

        // Copies the values kept in the old shared preferences into the proto data.
        fun generateMigration(context: Context): DataMigration<AppData> =
            SharedPreferencesMigration(context, OLD_APP_PREFS_NAME) { oldSettings, newData ->
                newData
                    .toBuilder()
                    .also { updater ->
                        oldSettings.getAll().onEach { (name, data) ->
                            when (name) {
                                // A value that is missing or is not a Long, such as an Int,
                                // becomes 0.
                                PREFS_LAST_SHOWN -> updater.setLastShown(data as? Long ?: 0L)
                                // Boolean keys here and below compare with true, so a null or
                                // non-boolean value becomes false.
                                PREFS_RATE_REMINDER -> updater.setRateReminder(data == true)
                                // Any value is stored in its text form, and null gives an empty
                                // string.
                                PREFS_SAVED_SCREEN -> updater.setSavedScreen(data?.toString().orEmpty())
                                // Inverted: an old rateDialogShouldShow of false sets
                                // blockShowRate to true, and any other value sets it to false.
                                PREFS_SHOW_RATE -> updater.setBlockShowRate(data == false)
                                PREFS_IS_ROOTED -> updater.setIsRooted(data == true)
                                PREFS_HAS_SIGNED_IN -> updater.setHasSignedIn(data == true)
                                PREFS_SEARCH_HISTORY -> {
                                    // Only a value stored as a set of strings is copied, in the
                                    // set's iteration order; keys not matched by this when are
                                    // skipped.
                                    updater.addAllSearchHistory((data as? Set<String>)?.toList())
                                }
                                PREFS_CHECKED_REFERRER -> updater.setCheckedReferrer(data == true)
                                PREFS_PINCH_TO_ZOOM_FEED_INDICATOR -> updater.setPinchToZoomFeedIndicator(data == true)
                                PREFS_SEEN_FAV_ANIMATION -> updater.setSeenFavAnimation(data == true)
                                PREFS_PINCH_TO_ZOOM_INDICATOR -> updater.setPinchToZoomIndicator(data == true)
                            }
                        }
                    }
                    .build()
            }
    }
}
