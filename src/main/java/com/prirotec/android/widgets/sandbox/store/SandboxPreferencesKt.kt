/*
 * Keys for the widget store: the cached response as a JSON string and the last fetch time in epoch
 * seconds.
 */
@file:JvmName("SandboxPreferencesKt")

package com.prirotec.android.widgets.sandbox.store

import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

val sandboxResApi = stringPreferencesKey("sandboxApiResp")

val sandboxLastFetched = longPreferencesKey("sandboxLastFetched")
