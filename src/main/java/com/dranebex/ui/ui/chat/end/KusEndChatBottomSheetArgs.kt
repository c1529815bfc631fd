/*
 * Carries the single required conversation id for the end-chat sheet and converts it to and from a
 * Bundle or a SavedStateHandle under the same key. Both readers reject a missing key and a key
 * mapped to null with distinct IllegalArgumentException messages, so any instance they build holds
 * a non-null id.
 */
package com.dranebex.ui.ui.chat.end

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class KusEndChatBottomSheetArgs(
    val conversationId: String,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("conversationId", this.conversationId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("conversationId", this.conversationId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): KusEndChatBottomSheetArgs {
            // Set before reading so the bundle unparcels its contents with this class's loader.
            bundle.classLoader = KusEndChatBottomSheetArgs::class.java.classLoader
            val __conversationId: String?
            if (bundle.containsKey("conversationId")) {
                __conversationId = bundle.getString("conversationId")
                if (__conversationId == null) {
                    throw IllegalArgumentException("Argument \"conversationId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"conversationId\" is missing and does not have an android:defaultValue")
            }
            return KusEndChatBottomSheetArgs(conversationId = __conversationId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                KusEndChatBottomSheetArgs {
            val __conversationId: String?
            if (savedStateHandle.contains("conversationId")) {
                // The handle's generic get is inferred here as String? from the declared target
                // type.
                __conversationId = savedStateHandle["conversationId"]
                if (__conversationId == null) {
                    throw
                    IllegalArgumentException("Argument \"conversationId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw
                IllegalArgumentException("Required argument \"conversationId\" is missing and does not have an android:defaultValue")
            }
            return KusEndChatBottomSheetArgs(conversationId = __conversationId)
        }
    }
}
