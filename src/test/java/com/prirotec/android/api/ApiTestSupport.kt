package com.prirotec.android.api

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.prirotec.android.api.data.ApiValues
import com.prirotec.android.api.inject.apiKoinModules
import com.prirotec.android.stub.StubBackend
import com.prirotec.android.stub.StubStore
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.junit.rules.ExternalResource

/**
 * The API layer as the app joins it: the backend replacement on 127.0.0.1:18080 with fresh data,
 * and Koin started with the api modules (plus the ApiValues the app module supplies).
 */
class ApiRule : ExternalResource() {
    lateinit var koin: Koin
    lateinit var store: StubStore
    val app: Application get() = RuntimeEnvironment.getApplication()

    override fun before() {
        // Every test starts on fresh backend data; the returned store is what tests read and
        // change directly.
        store = StubBackend.reset()
        koin = startKoin {
            androidContext(app)
            // The app module isn't started here, so the ApiValues it would supply are declared
            // inline.
            modules(*apiKoinModules, module { single { ApiValues(appName = "ShopAndroid", versionName = "6.3.3") } })
        }.koin
    }

    override fun after() {
        // Koin's context is global; stopping it lets the next test's startKoin run instead of
        // failing as already started.
        stopKoin()
    }

    inline fun <reified T : Any> get(): T = koin.get()
}

const val EMAIL = "ann@mail.example"
const val PASSWORD = "secret12"
