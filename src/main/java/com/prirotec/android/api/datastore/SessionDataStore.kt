/*
 * Stores the session's tokens and dev-mode settings as a SessionData proto in a DataStore that
 * BaseDataStoreManager manages. The write methods pass lambdas to updateValueAsync, and each
 * lambda sets fields on the SessionData builder. The companion builds a SharedPreferences
 * migration that copies the same values out of an older preferences file into the proto the first
 * time the DataStore is read.
 */
package com.prirotec.android.api.datastore

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.migrations.SharedPreferencesMigration

import java.io.InputStream

import kotlin.properties.ReadOnlyProperty

class SessionDataStore(context: Context, dataStore: ReadOnlyProperty<Context, DataStore<SessionData>>) :
    BaseDataStoreManager<SessionData, SessionData.Builder>(context, dataStore) {

    override val defaultInstance: SessionData
        get() = SessionData.getDefaultInstance()

    suspend fun clearDevMode() {
        updateValueAsync {
            clearDevModeEnvironment()
            clearDevLab()
        }
    }

    suspend fun saveTokens(token: String?, auth: String?) {
        updateValueAsync {
            // Protobuf string fields cannot hold null, so a null token or auth value is stored as
            // an empty string.
            tokenKey = token ?: ""
            authKey = auth ?: ""
        }
    }

    /**
     * Tells DataStore how to read SessionData bytes and which value to use when no file exists
     * yet.
     */
    object SessionDataStoreSerializer :
        ProtoSerializer<SessionData, SessionData.Builder>() {

        override val defaultValue: SessionData
            get() = SessionData.getDefaultInstance()

        override fun parseFrom(input: InputStream): SessionData =
            SessionData.parseFrom(input)

    }

    companion object {

        // region datastore
        private const val OLD_API_PREFS_NAME = "com.prirotec"
        /**
         * These are the keys in the old preferences file that map to proto fields.
         */
        private const val PREFS_KEY_TOKEN = "janetoken"
        private const val PREFS_KEY_AUTH = "janeAuth"
        private const val PREFS_DEV_MODE_ENV = "devModeEnvironment"

        fun generateMigration(context: Context): SharedPreferencesMigration<SessionData> {
            return SharedPreferencesMigration(context, OLD_API_PREFS_NAME) { view, currentData ->
                val builder = currentData.toBuilder()
                // Walks every entry of the old preferences but copies only the three known keys,
                // so any other key is dropped.
                for (entry in view.getAll()) {
                    val key = entry.key
                    val value = entry.value

                    when (key) {
                        PREFS_KEY_TOKEN -> builder.tokenKey = value.toStringOrEmpty()
                        PREFS_KEY_AUTH -> builder.authKey = value.toStringOrEmpty()
                        // Maps the stored Int to the enum: 0 becomes DEV_OFF, 1 becomes DEV_DEBUG,
                        // and any other Int, such as 2 or -1, becomes DEV_RELEASE.
                        PREFS_DEV_MODE_ENV -> builder.devModeEnvironment = (value as? Int)?.let {
                            when (it) {
                                0 -> SessionData.DevEnvironment.DEV_OFF
                                1 -> SessionData.DevEnvironment.DEV_DEBUG
                                else -> SessionData.DevEnvironment.DEV_RELEASE
                            }
                        }
                    }
                }
                // The built message becomes the DataStore's data after the migration.
                builder.build()
            }
        }
        // endregion datastore

        private fun Any?.toStringOrEmpty(): String = this?.toString() ?: ""

    }

}
