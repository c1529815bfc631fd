/*
 * Backs a delegated property with one SavedStateHandle entry. Reads return the stored value when
 * the key exists and the default otherwise, and writes always go into the handle.
 */
package com.prirotec.android.core.utils

import androidx.lifecycle.SavedStateHandle
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A property kept in a view model's SavedStateHandle under key; defaultValue while nothing is stored. */
class SavedHandle<T>(
    private val handle: SavedStateHandle,
    private val key: String,
    private val defaultValue: T
) : ReadWriteProperty<Any, T> {
    /**
     * Testing contains instead of a null result means a key stored with a null value returns that
     * null, not defaultValue.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>): T =
        @Suppress("UNCHECKED_CAST")
        if (handle.contains(key)) handle.get<T>(key) as T else defaultValue

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        handle[key] = value
    }
}
