package com.prirotec.android.ui.apptheme

import android.view.View

import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder

import com.google.android.gms.internal.measurement.zzii
import com.google.android.gms.internal.measurement.zzij
import com.google.android.gms.internal.measurement.zzik

import dev.chrisbanes.insetter.InsetterDsl

import java.io.Serializable

fun applyInsetter(view: View, build: InsetterDsl.() -> Unit) {
    val dslInsetter = InsetterDsl().apply(build)
    dslInsetter.builder.applyToView(view)
}

/**
 * Only launchSingleTop, popUpToId, saveState and the four animations come from the builder; both
 * false arguments are fixed.
 */
fun navOptions(optionsBuilder: NavOptionsBuilder.() -> Unit): NavOptions {
    val builder = NavOptionsBuilder().apply(optionsBuilder)
    return NavOptions(
        builder.launchSingleTop,
        false,
        builder.popUpToId,
        false,
        builder.saveState,
        builder.builder.enterAnim,
        builder.builder.exitAnim,
        builder.builder.popEnterAnim,
        builder.builder.popExitAnim
    )
}

/**
 * Values already zzik or zzij are returned as they are, so wrapping never nests; Serializable
 * values become zzij, all others zzik.
 */
fun zzii.wrapUnlessWrapped(): zzii {
    return when (this) {
        is zzik,
        is zzij -> this
        is Serializable -> zzij(this)
        else -> zzik(this)
    }
}
