/*
 * Biometric states; the default isEnabled counts only Enabled as on.
 */
package com.prirotec.android.ui.auth.biometrics

enum class BiometricsState {
    NotAvailable, Available, Enabled
}
