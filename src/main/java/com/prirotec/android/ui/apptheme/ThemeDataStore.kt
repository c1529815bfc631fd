package com.prirotec.android.ui.apptheme

import android.content.Context

import androidx.datastore.DataStoreSingletonDelegate

import com.prirotec.android.api.datastore.BaseDataStoreManager
import com.prirotec.android.api.datastore.ProtoSerializer
import com.prirotec.android.core.datastore.ThemeData

import java.io.InputStream

class ThemeDataStore(context: Context, delegate: DataStoreSingletonDelegate<ThemeData>) :
    BaseDataStoreManager<ThemeData>(context, delegate) {
    override fun getDefaultInstance(): ThemeData = ThemeData.getDefaultInstance()

    /**
     * Built once per store; each collector of darkMode starts its own collection of valuesFlow.
     */
    val darkMode = DarkModeFlow(valuesFlow)

    /**
     * Reads and writes "theme.pb"; defaultValue is what DataStore supplies while that file does
     * not exist.
     */
    object ThemeDataStoreSerializer : ProtoSerializer() {
        override val defaultValue = ThemeData.getDefaultInstance()

        override fun parseFrom(input: InputStream): ThemeData {
            return ThemeData.parseFrom(input)
        }
    }
}
