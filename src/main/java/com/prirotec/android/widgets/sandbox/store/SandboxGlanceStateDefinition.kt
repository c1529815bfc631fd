/*
 * Serves Glance widget state from the single Preferences DataStore "widget_store"; getDataStore
 * ignores fileKey, so every widget instance reads and writes the same preferences.
 */
package com.prirotec.android.widgets.sandbox.store

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import androidx.glance.state.GlanceStateDefinition
import java.io.File

object SandboxGlanceStateDefinition : GlanceStateDefinition<Preferences> {

    /**
     * The preferencesDataStore delegate keeps one DataStore per name, and SandboxPreferences.clear
     * reaches this same store through with(SandboxGlanceStateDefinition).
     */
    val Context.widgetStore by preferencesDataStore("widget_store")

    override suspend fun getDataStore(context: Context, fileKey: String): DataStore<Preferences> =
        context.widgetStore

    override fun getLocation(context: Context, fileKey: String): File =
        File(context.applicationContext.filesDir, "datastore/widget_store")
}
