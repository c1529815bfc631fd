/*
 * Registers one ThemeDataStore stored in theme.pb, plus an AppThemeStartupObserver that Koin
 * builds eagerly so stored theme changes apply from launch.
 */
package com.prirotec.android.ui.apptheme

import android.app.Application

import androidx.datastore.dataStore

import org.koin.dsl.module

val appThemeModule = module {
    single { ThemeDataStore(context = get<Application>(), dataStore("theme.pb", ThemeDataStore.ThemeDataStoreSerializer)) }
    single(createdAtStart = true) { AppThemeStartupObserver(themeDataStore = get(), get()) }
}
