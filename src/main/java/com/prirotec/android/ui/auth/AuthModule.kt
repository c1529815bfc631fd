/*
 * Registers the auth dependencies with Koin: the root detector and social repository as
 * singletons, biometrics preferences picked by API level, and the auth view model.
 */
package com.prirotec.android.ui.auth

import android.os.Build
import com.prirotec.android.ui.auth.biometrics.BiometricsPreferences
import com.prirotec.android.ui.auth.biometrics.BiometricsPreferencesDisabled
import com.prirotec.android.ui.auth.biometrics.BiometricsPreferencesImpl
import com.prirotec.android.ui.auth.social.SocialRepository
import com.prirotec.android.ui.auth.social.SocialRepositoryImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val authModule = module {

    // Koin fills the four constructor parameters in order: application, data store, analytics
    // client and coroutine scope.
    single<RootDetector> { RootDetectorImpl(get(), get(), get(), get()) }

    single<SocialRepository> { SocialRepositoryImpl() }

    // Biometrics
    single<BiometricsPreferences> {
        // API 23 and above get the working biometrics preferences; older devices get the disabled
        // variant.
        if (Build.VERSION.SDK_INT >= 23) BiometricsPreferencesImpl(get())
        else BiometricsPreferencesDisabled()
    }

    // Koin resolves all seven constructor arguments from its definitions.
    viewModel { AuthViewModel(get(), get(), get(), get(), get(), get(), get()) }
}
