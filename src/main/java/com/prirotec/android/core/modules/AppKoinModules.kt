/*
 * Groups six Koin modules into one array so they load together.
 */
package com.prirotec.android.core.modules

import org.koin.core.module.Module

val appKoinModules: Array<Module> = arrayOf(
    appModule,
    analyticsModule,
    navigationModule,
    dataSourceModule,
    viewModelModule,
    mainNavModule
)
