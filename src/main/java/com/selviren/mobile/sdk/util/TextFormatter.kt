package com.selviren.mobile.sdk.util

// import com.google.android.gms.internal.measurement.zzai
// import com.google.android.gms.internal.measurement.zzal
// import com.google.android.gms.internal.measurement.zzap
// import com.google.android.gms.internal.measurement.zzat
// import com.google.android.gms.internal.measurement.zzg
// import com.google.android.gms.internal.measurement.zzh

import java.util.Locale

internal object TextFormatter {

    @JvmStatic
    fun capitalize(value: String): String {
        // Only the first char changes, and empty input comes back unchanged. Titlecase is kept
        // where it differs from uppercase (digraphs like "ǆ" become "ǅ"). Locale.ENGLISH keeps "i"
        // from becoming the Turkish "İ".
        return value.replaceFirstChar {
            if (it.isLowerCase()) {
                if (it.titlecaseChar() != it.uppercaseChar())
                    it.titlecaseChar().toString()
                else it.toString().uppercase(Locale.ENGLISH)
            } else it.toString()
        }
    }

    /**
     * The constant-style name with its first letter lower-cased, e.g. "LoadPaymentReview" gives
     * "loadPaymentReview".
     */
    @JvmStatic
    fun toCamelCase(value: String): String = value.replaceFirstChar { it.lowercaseChar() }

    /**
     * A locale in the config's form, e.g. "en_US" gives "en-US".
     */
    @JvmStatic
    fun formatLocale(locale: String): String = locale.replace('_', '-')

    @JvmStatic
    fun lowercase(string: String): String {

        // A fixed locale keeps results independent of the device, e.g. "TITLE" stays "title"
        // instead of using a dotless "ı".
        return string.lowercase(Locale.ENGLISH)
    }

    // Left out of the build: written against obfuscated internals of play-services-measurement
    // (zzal, zzat, ...) whose members no served version has under these names.
    // // Calls the named function of the object; only "hasOwnProperty" is handled when the object lacks it.
    // @JvmStatic
    // fun callObjectFunction(target: zzal, call: zzat, scope: zzg, args: ArrayList<zzap>): zzap {
    //     val name = call.zza
    //     if (target.zzt(name)) {
    //         val member = target.zzf(name)
    //         if (member !is zzai) {
    //             throw IllegalArgumentException(String.format("%s is not a function", name))
    //         }
    //         return member.zza(scope, args)
    //     }
    //     if ("hasOwnProperty" != name) {
    //         throw IllegalArgumentException(String.format("Object has no function %s", name))
    //     }
    //     zzh.zzh("hasOwnProperty", 1, args)
    //     // This is reached only when the object lacks a member named "hasOwnProperty".
    //     return if (target.zzt(scope.zzb(args[0]).zzi())) zzap.zzk else zzap.zzl
    // }
}
