/*
 * Glance modifiers that fill the available width or height, plus a class-and-identity-hash label
 * for any object.
 */
package com.prirotec.android.ui

import androidx.glance.GlanceModifier
import androidx.glance.layout.HeightModifier
import androidx.glance.layout.WidthModifier
import androidx.glance.unit.Dimension

inline fun GlanceModifier.fillMaxSize(): GlanceModifier {
    return fillMaxWidth()
        .then(HeightModifier(Dimension.Fill))
}

inline fun GlanceModifier.fillMaxWidth(): GlanceModifier {
    return then(WidthModifier(Dimension.Fill))
}
fun Any.simpleIdentityToString(): String {
    // Anonymous classes have an empty simpleName, so the full binary name is used instead.
    val className = if (javaClass.isAnonymousClass) javaClass.name else javaClass.simpleName
    // Pads the hash to at least seven hex digits, so 0x1a2b becomes 0001a2b.
    val hash = String.format("%07x", System.identityHashCode(this))
    return "$className@$hash"
}
