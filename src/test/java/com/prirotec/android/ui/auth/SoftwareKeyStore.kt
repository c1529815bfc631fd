/*
 * Registers an in-memory key store and an AES key generator under the provider name
 * "AndroidKeyStore", so lookups that name that provider resolve here. Generator takes its alias
 * and key size from a KeyGenParameterSpec, fills a key with random bytes and writes it into the
 * companion map, where Store reads, lists and deletes it. Call install() before the code under
 * test first asks for the provider. It empties the map and replaces any provider already
 * registered under that name.
 */
package com.prirotec.android.ui.auth

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * A software key store under the name of the device's hardware-backed one, which Robolectric lacks: AES keys made from
 * a KeyGenParameterSpec, kept in memory by alias.
 */
class SoftwareKeyStore : Provider("AndroidKeyStore", "1.0", "software AndroidKeyStore for tests") {
    /**
     * Each entry maps a service type and algorithm to an SPI class name. The security framework
     * creates that class by reflection, so Store and Generator keep their public no-argument
     * constructors.
     */
    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", Generator::class.java.name)
    }

    /**
     * Every Store instance reads and writes the one companion map, so a generated key shows up in
     * any store loaded afterwards. No certificates are kept: chain, certificate and date queries
     * answer null, and load and store do nothing.
     */
    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        override fun engineContainsAlias(alias: String) = alias in keys
        override fun engineAliases() = Collections.enumeration(keys.keys)
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = alias in keys
        /**
         * Password and chain are ignored. A key that is not a SecretKey fails the cast with
         * ClassCastException.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) { keys[alias] = key as SecretKey }
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
    }

    class Generator : KeyGeneratorSpi() {
        /**
         * Set only by engineInit(params, random). Generating a key before that call throws,
         * because the lateinit property is still unset.
         */
        private lateinit var spec: KeyGenParameterSpec
        /**
         * Any parameter spec other than KeyGenParameterSpec fails the cast with
         * ClassCastException.
         */
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) { spec = params as KeyGenParameterSpec }
        override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException()
        override fun engineInit(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException()
        /**
         * The key size is in bits, so 256 gives 32 random bytes. The key is stored under the
         * spec's alias and replaces any earlier key with that alias.
         */
        override fun engineGenerateKey(): SecretKey =
            SecretKeySpec(ByteArray(spec.keySize / 8).also(SecureRandom()::nextBytes), "AES").also { keys[spec.keystoreAlias] = it }
    }

    companion object {
        /**
         * One map is shared by every Store and Generator in the JVM, and it lives until install()
         * clears it.
         */
        private val keys = HashMap<String, SecretKey>()

        /**
         * The map is cleared first so that keys from an earlier test do not carry over. The old
         * provider is removed first because addProvider does nothing when a provider of the same
         * name is already installed.
         */
        fun install() {
            keys.clear()
            Security.removeProvider("AndroidKeyStore")
            Security.addProvider(SoftwareKeyStore())
        }
    }
}
