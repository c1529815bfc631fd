package com.selviren.mobile.sdk.preconditions.update

import com.google.gson.internal.ObjectConstructor
import java.util.concurrent.ConcurrentSkipListMap

/**
 * Gson object constructor yielding a sorted, thread-safe map for map-typed fields.
 */
internal object SortedMapConstructor : ObjectConstructor<Any> {
    override fun construct(): Any {
        return ConcurrentSkipListMap<Any, Any>()
    }
}
