/*
 * Backs a nullable delegated property with a weak reference, so a read returns null once the
 * referent is collected; the value constructor and the setter each replace the reference.
 */
package com.selviren.mobile.sdk.util

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

/**
 * Property delegate that holds its value through a weak reference.
 */
internal class ComponentDelegate<T> {
    @JvmField
    var reference: WeakReference<T>? = null

    constructor()

    constructor(value: T?) {
        reference = WeakReference(value)
    }

    operator fun getValue(thisRef: Any, property: KProperty<*>): T? {
        return reference?.get()
    }

    operator fun setValue(thisRef: Any, property: KProperty<*>, value: T?) {
        reference = WeakReference(value)
    }
}
