/*
 * Stores a tracking token, its verified flag, and new and current device tokens in one private
 * SharedPreferences file through small typed get and save helpers. Setters ignore null, so once a
 * value is stored only reset clears it, and reset removes all four keys in one edit.
 */
package com.dranebex.core.utils.helpers

import android.content.Context
import android.content.SharedPreferences

internal class KusSharedPreferencesImpl(context: Context): KusSharedPreferences {
    /**
     * Opened lazily on first access, so constructing the class does not touch storage.
     */
    private val sharedPref: SharedPreferences? by lazy {
        context.getSharedPreferences("Dranebex_dranebex_app_preferences", Context.MODE_PRIVATE)
    }

    override fun setTrackingToken(value: String?) {
        value?.let { saveString("tracking_token_pref", value) }
    }

    override fun getTrackingToken(): String? = getString("tracking_token_pref")

    override fun setTokenVerified(value: Boolean?) {
        value?.let { saveBoolean("tracking_token_verified", value) }
    }

    /**
     * Returns false when the key was never saved, so unset and unverified look alike.
     */
    override fun getTokenVerified(): Boolean? = getBoolean("tracking_token_verified")

    override fun setNewDeviceToken(value: String?) {
        value?.let { saveString("dranebex_new_device_token", value) }
    }

    override fun getNewDeviceToken(): String? = getString("dranebex_new_device_token")

    override fun setCurrentDeviceToken(value: String?) {
        value?.let { saveString("dranebex_current_device_token", value) }
    }

    override fun getCurrentDeviceToken(): String? = getString("dranebex_current_device_token")

    override fun reset() {
        // All four removals share one editor, so they are applied together.
        sharedPref?.edit()?.apply {
            remove("tracking_token_pref")
            remove("tracking_token_verified")
            remove("dranebex_current_device_token")
            remove("dranebex_new_device_token")
        }?.apply()
    }

    private fun getInt(key: String): Int? = sharedPref?.getInt(key, 0)

    private fun saveInt(key: String, value: Int) {
        sharedPref?.edit()?.putInt(key, value)?.apply()
    }

    private fun getString(key: String): String? = sharedPref?.getString(key, null)

    private fun saveString(key: String, value: String?) {
        sharedPref?.edit()?.putString(key, value)?.apply()
    }

    private fun getBoolean(key: String): Boolean? = sharedPref?.getBoolean(key, false)

    private fun saveBoolean(key: String, check: Boolean) {
        sharedPref?.edit()?.putBoolean(key, check)?.apply()
    }
}
