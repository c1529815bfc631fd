package com.prirotec.android.kotlinx

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite

/**
 * Returns null instead of the default value when the extension is not set.
 */
fun <M : GeneratedMessageLite.ExtendableMessage<M>, T> M.getExtensionOrNull(
    extension: GeneratedMessageLite.GeneratedExtension<M, T>
): T? = if (hasExtension(extension)) getExtension(extension) else null

// Returns the repeated extension value at the given index, or null when the index is out of range
fun <M : GeneratedMessageLite.ExtendableMessage<M>, T> M.getExtensionOrNull(
    extension: GeneratedMessageLite.GeneratedExtension<M, List<T>>,
    index: Int
): T? = if (index < getExtensionCount(extension)) getExtension(extension, index) else null

/**
 * Passes this as parent so layout params resolve, while false leaves attaching to the caller.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}
