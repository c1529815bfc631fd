/*
 * Keeps the theme setting in a proto DataStore through the shared base manager and exposes it as a
 * night-mode flow. The nested serializer reads bytes with ThemeData.parseFrom and uses the default
 * instance as its default value.
 */
package com.prirotec.android.ui.apptheme

import android.content.Context

import androidx.datastore.core.DataStore
import kotlin.properties.ReadOnlyProperty

import com.prirotec.android.api.datastore.BaseDataStoreManager
import com.prirotec.android.api.datastore.ProtoSerializer
import com.prirotec.android.core.datastore.ThemeData

import java.io.InputStream

class ThemeDataStore(context: Context, delegate: ReadOnlyProperty<Context, DataStore<ThemeData>>) :
    BaseDataStoreManager<ThemeData, ThemeData.Builder>(context, delegate) {
    override val defaultInstance: ThemeData get() = ThemeData.getDefaultInstance()

    /**
     * Each collection of darkMode collects valuesFlow again through a new ThemeModeMapper.
     */
    val darkMode = DarkModeFlow(valuesFlow)

    object ThemeDataStoreSerializer : ProtoSerializer<ThemeData, ThemeData.Builder>() {
        override val defaultValue = ThemeData.getDefaultInstance()

        override fun parseFrom(input: InputStream): ThemeData {
            return ThemeData.parseFrom(input)
        }
    }
}
