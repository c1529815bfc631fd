/*
 * Exception with a fixed message about a permanently invalidated key.
 */
package com.prirotec.android.ui.auth.biometrics

class BiometricsInvalidatedException : Exception("Key permanently invalidated")
