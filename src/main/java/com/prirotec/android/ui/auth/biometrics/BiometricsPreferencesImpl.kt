package com.prirotec.android.ui.auth.biometrics

import android.app.Application
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import java.util.concurrent.CancellationException
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

class BiometricsPreferencesImpl(private val app: Application) : BiometricsPreferences {

  private val prefsProperty = preferencesDataStore(
    name = "biometricsPrefs",
  )

  private val prefs: DataStore<Preferences>
    get() = prefsProperty.getValue(app, ::prefs)

  private val manager: BiometricManager = BiometricManager.from(app)

  companion object {
    private const val KEYSTORE_ALIAS = "JaneAuthKey"
    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    private const val AUTHENTICATORS = BiometricManager.Authenticators.BIOMETRIC_STRONG

    private val KEY_OBJ = stringPreferencesKey("ae59df2fd4024d3b9740c895625689b9")
    private val KEY_IV = stringPreferencesKey("bddcc7c2c65b4521a3ec4bdbabe2a7bf")

    private fun getOrCreateSecretKey(): SecretKey {
      val keyStore = KeyStore.getInstance("AndroidKeyStore")
      // AndroidKeyStore needs load(null) before entries can be read or deleted.
      keyStore.load(null)

      // Get the key if it exists.
      keyStore.getKey(KEYSTORE_ALIAS, null)
        ?.let { return it as SecretKey }

      // Otherwise, create it.
      val keyGenParams = KeyGenParameterSpec.Builder(
        KEYSTORE_ALIAS,
        KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
      ).run {
        setBlockModes(KeyProperties.BLOCK_MODE_GCM)
        setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
        setKeySize(256)
        // Every use of the key needs user authentication. This is why the ciphers are handed out
        // for a biometric prompt to unlock.
        setUserAuthenticationRequired(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          // This API only exists from N on. With it, enrolling a new biometric permanently
          // invalidates the key, and the init calls below then fail.
          setInvalidatedByBiometricEnrollment(true)
        }
        build()
      }

      val keyGenerator = KeyGenerator.getInstance(
        KeyProperties.KEY_ALGORITHM_AES,
        "AndroidKeyStore",
      )
      keyGenerator.init(keyGenParams)
      return keyGenerator.generateKey()
    }

  }

  /**
   * Device support is checked on each collection. The stored credential only counts as Enabled
   * once support is confirmed and the key passes the encryption check.
   */
  override val currentState: Flow<BiometricsState> = flow {
    // The manager will report if there's something off with device configuration.
    if (manager.canAuthenticate(AUTHENTICATORS) != BIOMETRIC_SUCCESS) {
      // When strong biometrics can't be used, the stored credential and key are wiped so nothing
      // stale is left for later.
      clear()
      emit(BiometricsState.NotAvailable)
    } else {
      // If there's an invalid key, we'll clear all the data.
      checkForInvalidKey()

      // If everything is good, we start looking at prefs.
      emitAll(
        prefs.data.map { prefs ->
          // Make sure the keys exist and aren't empty.
          if (prefs[KEY_OBJ].isNullOrEmpty().or(prefs[KEY_IV].isNullOrEmpty())) {
            // Both the object and its IV are needed to decrypt, so if either is missing or empty
            // the state falls back to Available.
            BiometricsState.Available
          } else {
            BiometricsState.Enabled
          }
        },
      )
    }
  }

  /**
   * An invalidated key is handled inside provideCipherForEncryption, which clears the data before
   * throwing. Any error here is only logged, so the state flow keeps running.
   */
  private suspend fun checkForInvalidKey() {
    try {
      // As a way of error trapping where the system can't report the problem,
      // this will validate that the Cipher.init must call to complete an encryption can be made.
      provideCipherForEncryption()
    } catch (ex: Throwable) {
      Timber.e("checkForInvalidKey $ex")
    }
  }

  /**
   * Preferences are cleared before the key is deleted. A failure in the first step is logged and
   * does not stop key deletion. Cancellation during the edit is rethrown.
   */
  override suspend fun clear() {
    try {
      prefs.edit { prefs -> prefs.clear() }
    } catch (ce: CancellationException) {
      throw ce
    } catch (ex: Throwable) {
      Timber.e(ex, "clear")
    }

    try {
      val keyStore = KeyStore.getInstance("AndroidKeyStore")
      keyStore.load(null)
      keyStore.deleteEntry(KEYSTORE_ALIAS)
    } catch (ex: Throwable) {
      Timber.e(ex, "removeSecretKey")
    }
  }



  override suspend fun provideCipherForDecryption(): Cipher {
    // Use the stored iv for the Cipher that will be used to decrypt.
    val iv = Base64.decode(prefs.data.first()[KEY_IV].orEmpty(), Base64.DEFAULT)
    return try {
      Cipher.getInstance(TRANSFORMATION).apply {
        init(
          Cipher.DECRYPT_MODE,
          getOrCreateSecretKey(),
          GCMParameterSpec(128, iv),
        )
      }
    } catch (ex: Throwable) {
      // An invalidated key can never decrypt the stored object again, so the data is cleared and a
      // domain-specific exception is thrown.
      if (ex is KeyPermanentlyInvalidatedException) {
        clear()
        throw BiometricsInvalidatedException()
      } else {
        throw ex
      }
    }
  }


  override suspend fun provideCipherForEncryption(): Cipher {
    return try {
      // No IV is passed here. The cipher generates its own IV, which encrypt reads back from
      // cipher.iv and stores.
      Cipher.getInstance(TRANSFORMATION).apply { init(Cipher.ENCRYPT_MODE, getOrCreateSecretKey()) }
    } catch (ex: Throwable) {
      if (ex is KeyPermanentlyInvalidatedException) {
        clear()
        throw BiometricsInvalidatedException()
      } else {
        throw ex
      }
    }
  }

  /**
   * Use the given [cipher] to decrypt the stored object. On error, the stored data is cleared
   * and the error is rethrown.
   */
  override suspend fun decrypt(cipher: Cipher): BiometricsAuth {
    val prefs = prefs.data.first()
    // If the object can't be loaded, set empty strings.
    val encryptedObj = Base64.decode(prefs[KEY_OBJ].orEmpty(), Base64.DEFAULT)
    // Any failure here clears the stored credential and key, so a corrupt or undecryptable entry
    // is not retried.
    try {
      val decryptedObj = cipher.doFinal(encryptedObj)
      val jsonObj = JSONObject(String(decryptedObj))
      val email = jsonObj.getString("email")
      val pass = jsonObj.getString("pass")
      // Blank fields count as corrupt data and take the same clearing path.
      if (email.isBlank() || pass.isBlank()) {
        throw JSONException("Invalid stored user.")
      } else {
        return BiometricsAuth(email = email, pass = pass)
      }
    } catch (ex: Throwable) {
      clear()
      throw ex
    }
  }

  /**
   * Use the given [cipher] to encrypt and store the [auth].
   */
  override suspend fun encrypt(auth: BiometricsAuth, cipher: Cipher) {
    // The cipher must be one from provideCipherForEncryption that has been unlocked by
    // authentication.
    val encryptedObj = Base64.encodeToString(cipher.doFinal(auth.toString().toByteArray()), Base64.DEFAULT)
    val iv = Base64.encodeToString(cipher.iv, Base64.DEFAULT)
    // The object and its IV are written in one edit, so the state flow never sees only one of
    // them.
    prefs.edit { prefs ->
      prefs[KEY_OBJ] = encryptedObj
      prefs[KEY_IV] = iv
    }
  }
}
