/*
 * Application class that gives BaseApp the appLevelKoinModules array as its Koin modules.
 */
package com.prirotec.android

import com.prirotec.android.core.BaseApp

import org.koin.core.module.Module

class JaneApp : BaseApp() {
    override val modules: Array<Module> = appLevelKoinModules
}
