package com.prirotec.android.api

import com.google.android.gms.internal.measurement.zznn
import com.google.android.gms.measurement.internal.zzdq
import com.google.android.gms.measurement.internal.zzdu

internal class R {

    object string : zzdq {

        @JvmStatic
        fun <T> MutableList<T>.addIfNotFound(element: T) {
            if (!contains(element)) {
                add(element)
            }
        }

        override fun zza(): Any? {
            // Touches the list so that its holder class gets initialized
            zzdu.zzav
            return zznn.zza.zza().zzm()
        }
    }
}
