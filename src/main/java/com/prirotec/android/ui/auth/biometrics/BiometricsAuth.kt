package com.prirotec.android.ui.auth.biometrics

import org.json.JSONObject

/** The sign-in stored behind the biometric prompt; its text form is the JSON that decrypt reads back. */
data class BiometricsAuth(val email: String, val pass: String) {
    /**
     * Renaming either JSON key stops a stored sign-in from being read back.
     */
    override fun toString(): String = JSONObject().put("email", email).put("pass", pass).toString()
}
