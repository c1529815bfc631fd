package com.prirotec.android.api

internal class R {

    object string {

        @JvmStatic
        fun <T> MutableList<T>.addIfNotFound(element: T) {
            if (!contains(element)) {
                add(element)
            }
        }
    }
}
