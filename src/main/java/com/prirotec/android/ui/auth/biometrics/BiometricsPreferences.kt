package com.prirotec.android.ui.auth.biometrics

import javax.crypto.Cipher

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

interface BiometricsPreferences {
    val currentState: Flow<BiometricsState>

    /**
     * True only for Enabled; Available or NotAvailable both count as not enabled.
     */
    suspend fun isEnabled(): Boolean = currentState.first() == BiometricsState.Enabled

    suspend fun clear()

    // Cipher to be passed to encrypt
    suspend fun provideCipherForEncryption(): Cipher
    /**
     * The cipher must come from provideCipherForEncryption, not the decryption one.
     */
    suspend fun encrypt(auth: BiometricsAuth, cipher: Cipher)

    // Cipher to be passed to decrypt
    suspend fun provideCipherForDecryption(): Cipher
    /**
     * Null means no stored auth could be returned.
     */
    suspend fun decrypt(cipher: Cipher): BiometricsAuth?
}
