package com.prirotec.android.api

internal class R {

    object string {

        @JvmStatic
        fun <T> MutableList<T>.addIfNotFound(element: T) {
            if (!contains(element)) {
                add(element)
            }
        }

        // Left out of the build: an override of obfuscated Play services measurement internals (zzdq, zzdu,
        // zznn) that no served version has.
        // override fun zza(): Any? {
        //     // Touches the list so that its holder class gets initialized
        //     zzdu.zzav
        //     return zznn.zza.zza().zzm()
        // }
    }
}
