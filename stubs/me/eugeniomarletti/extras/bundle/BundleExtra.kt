// Stand-in for me.eugeniomarletti:android-extras-delegates (not served): property delegates that keep
// values in a Bundle under the given name, or the property's name.
package me.eugeniomarletti.extras.bundle

import android.os.Bundle
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object BundleExtra {

    fun <T> nullable(name: String?, customPrefix: String?, put: Bundle.(String, T & Any) -> Unit) =
        object : ReadWriteProperty<Bundle, T?> {
            @Suppress("DEPRECATION", "UNCHECKED_CAST")
            override fun getValue(thisRef: Bundle, property: KProperty<*>): T? =
                thisRef.get(key(name, customPrefix, property)) as T?

            override fun setValue(thisRef: Bundle, property: KProperty<*>, value: T?) {
                val key = key(name, customPrefix, property)
                if (value == null) thisRef.remove(key) else thisRef.put(key, value)
            }
        }

    fun <T : Any> withDefault(defaultValue: T, name: String?, customPrefix: String?, put: Bundle.(String, T) -> Unit) =
        object : ReadWriteProperty<Bundle, T> {
            private val inner = nullable(name, customPrefix, put)
            override fun getValue(thisRef: Bundle, property: KProperty<*>): T =
                inner.getValue(thisRef, property) ?: defaultValue

            override fun setValue(thisRef: Bundle, property: KProperty<*>, value: T) =
                inner.setValue(thisRef, property, value)
        }

    private fun key(name: String?, customPrefix: String?, property: KProperty<*>) =
        (customPrefix ?: "") + (name ?: property.name)
}
