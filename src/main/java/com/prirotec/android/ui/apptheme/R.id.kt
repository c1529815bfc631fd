package com.prirotec.android.ui.apptheme

import android.view.View

import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder

// import com.google.android.gms.internal.measurement.zzii
// import com.google.android.gms.internal.measurement.zzij
// import com.google.android.gms.internal.measurement.zzik

import dev.chrisbanes.insetter.InsetterDsl
import dev.chrisbanes.insetter.applyInsetter

// import java.io.Serializable

fun applyInsetter(view: View, build: InsetterDsl.() -> Unit) {
    view.applyInsetter(build)
}

/**
 * Builds the options through the library's own navOptions builder.
 */
fun navOptions(optionsBuilder: NavOptionsBuilder.() -> Unit): NavOptions {
    return androidx.navigation.navOptions(optionsBuilder)
}

// Left out of the build: it wraps Play services measurement internals (zzii, zzij, zzik) that are package-private
// in the served version and take other constructor arguments, and nothing calls it.
// /**
//  * Values already zzik or zzij are returned as they are, so wrapping never nests; Serializable
//  * values become zzij, all others zzik.
//  */
// fun zzii.wrapUnlessWrapped(): zzii {
//     return when (this) {
//         is zzik,
//         is zzij -> this
//         is Serializable -> zzij(this)
//         else -> zzik(this)
//     }
// }
