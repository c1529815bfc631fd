/*
 * Sets SDK domains at startup, then starts Koin with the api and app modules plus any that a
 * subclass supplies.
 */
package com.prirotec.android.core

import android.app.Application
import com.facebook.FacebookSdk
import com.prirotec.android.BuildConfig
import com.prirotec.android.api.inject.apiKoinModules
import com.prirotec.android.core.modules.appKoinModules
import com.selviren.mobile.DebugManager
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.module.Module

open class BaseApp: Application() {
    /**
     * Subclasses override this to add Koin modules; it is read once, in onCreate.
     */
    open val modules: Array<Module> = emptyArray()

    /**
     * Final, so subclasses extend startup only through modules.
     */
    final override fun onCreate() {
        super.onCreate()
        DebugManager.endpointOverride = BuildConfig.PAYMENTS_SDK_DOMAIN
        FacebookSdk.setFacebookDomain(BuildConfig.FACEBOOK_DOMAIN)
        FacebookSdk.setAutoInitEnabled(true)
        startKoin {
            androidLogger()
            androidContext(this@BaseApp)
            modules(*apiKoinModules, *appKoinModules, *this@BaseApp.modules)
        }
    }
}
