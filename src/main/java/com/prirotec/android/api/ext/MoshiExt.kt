/*
 * Registers enum adapters on a Moshi builder; the reified overload forwards T's class to the Class
 * overload.
 */
package com.prirotec.android.api.ext

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter

@OptIn(ExperimentalStdlibApi::class)
inline fun <reified T : Enum<T>> Moshi.Builder.addEnumAdapter() {
    return addEnumAdapter(enumType = T::class.java)
}

@OptIn(ExperimentalStdlibApi::class)
fun <T : Enum<T>> Moshi.Builder.addEnumAdapter(enumType: Class<T>) {
    // Unknown enum names decode to null instead of throwing.
    add(enumType, EnumJsonAdapter.create(enumType).withUnknownFallback(null).nullSafe())
}
