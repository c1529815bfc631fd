/*
 * Implements BiometricsPreferences for when biometrics are unsupported: the state is fixed at
 * NotAvailable, clear and encrypt do nothing, and asking for a cipher throws.
 */
package com.prirotec.android.ui.auth.biometrics

import javax.crypto.Cipher

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class BiometricsPreferencesDisabled : BiometricsPreferences {
    override val currentState: Flow<BiometricsState> = flowOf(BiometricsState.NotAvailable)

    override suspend fun isEnabled(): Boolean {
        // The default compares the first emitted state to Enabled; since this flow only emits
        // NotAvailable, the result is always false.
        return super.isEnabled()
    }

    override suspend fun clear() {
    }

    override suspend fun provideCipherForEncryption(): Cipher {
        throw IllegalAccessError("Not supported!")
    }

    override suspend fun encrypt(auth: BiometricsAuth, cipher: Cipher) {
    }

    override suspend fun provideCipherForDecryption(): Cipher {
        throw IllegalAccessError("Not supported!")
    }

    override suspend fun decrypt(cipher: Cipher): BiometricsAuth? {
        return BiometricsAuth("","")
    }
}
