// Stand-in for me.eugeniomarletti:android-extras-delegates (not served): property delegates that keep
// values in an Intent's extras under the given name, or the property's name.
package me.eugeniomarletti.extras.intent

import android.content.Intent
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object IntentExtra {

    fun <T> nullable(name: String?, customPrefix: String?, put: Intent.(String, T & Any) -> Unit) =
        object : ReadWriteProperty<Intent, T?> {
            @Suppress("DEPRECATION", "UNCHECKED_CAST")
            override fun getValue(thisRef: Intent, property: KProperty<*>): T? =
                thisRef.extras?.get(key(name, customPrefix, property)) as T?

            override fun setValue(thisRef: Intent, property: KProperty<*>, value: T?) {
                val key = key(name, customPrefix, property)
                if (value == null) thisRef.removeExtra(key) else thisRef.put(key, value)
            }
        }

    fun <T : Any> withDefault(defaultValue: T, name: String?, customPrefix: String?, put: Intent.(String, T) -> Unit) =
        object : ReadWriteProperty<Intent, T> {
            private val inner = nullable(name, customPrefix, put)
            override fun getValue(thisRef: Intent, property: KProperty<*>): T =
                inner.getValue(thisRef, property) ?: defaultValue

            override fun setValue(thisRef: Intent, property: KProperty<*>, value: T) =
                inner.setValue(thisRef, property, value)
        }

    private fun key(name: String?, customPrefix: String?, property: KProperty<*>) =
        (customPrefix ?: "") + (name ?: property.name)
}
