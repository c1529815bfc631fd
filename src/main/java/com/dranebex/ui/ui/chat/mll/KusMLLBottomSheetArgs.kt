/*
 * Holds the sheet's single required navigation argument, a KusMLLChild stored under the key
 * "mll_child", and converts it to and from a Bundle or a SavedStateHandle. Every conversion checks
 * at runtime whether KusMLLChild is Parcelable or Serializable and throws
 * UnsupportedOperationException if it is neither. Reading throws IllegalArgumentException when the
 * key is missing or holds null, so a returned instance always carries a non-null child.
 */
package com.dranebex.ui.ui.chat.mll

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.dranebex.core.models.chat.KusMLLChild
import java.io.Serializable

public data class KusMLLBottomSheetArgs(
    public val mllChild: KusMLLChild
) : NavArgs {
    public fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked before Serializable, so a type that implements both is stored with
        // putParcelable.
        if (Parcelable::class.java.isAssignableFrom(KusMLLChild::class.java)) {
            result.putParcelable("mll_child", this.mllChild as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(KusMLLChild::class.java)) {
            result.putSerializable("mll_child", this.mllChild as Serializable)
        } else {
            throw UnsupportedOperationException(KusMLLChild::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    public fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(KusMLLChild::class.java)) {
            // Both branches call the same set method, so the check only decides the cast and
            // whether the exception is thrown.
            result.set("mll_child", this.mllChild as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(KusMLLChild::class.java)) {
            result.set("mll_child", this.mllChild as Serializable)
        } else {
            throw UnsupportedOperationException(KusMLLChild::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): KusMLLBottomSheetArgs {
            // Setting the class loader lets the stored Parcelable be rebuilt with this module's
            // classes when the bundle is read.
            bundle.setClassLoader(KusMLLBottomSheetArgs::class.java.classLoader)
            val __mllChild : KusMLLChild?
            if (bundle.containsKey("mll_child")) {
                if (Parcelable::class.java.isAssignableFrom(KusMLLChild::class.java) ||
                        Serializable::class.java.isAssignableFrom(KusMLLChild::class.java)) {
                    // The cast to the nullable type lets a stored null through to the check below;
                    // a value of any other type under the key throws ClassCastException here.
                    __mllChild = bundle.get("mll_child") as KusMLLChild?
                } else {
                    throw UnsupportedOperationException(KusMLLChild::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key present with a null value gets its own message, separate from a missing
                // key.
                if (__mllChild == null) {
                    throw IllegalArgumentException("Argument \"mll_child\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"mll_child\" is missing and does not have an android:defaultValue")
            }
            return KusMLLBottomSheetArgs(__mllChild)
        }

        @JvmStatic
        public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                KusMLLBottomSheetArgs {
            val __mllChild : KusMLLChild?
            if (savedStateHandle.contains("mll_child")) {
                if (Parcelable::class.java.isAssignableFrom(KusMLLChild::class.java) ||
                        Serializable::class.java.isAssignableFrom(KusMLLChild::class.java)) {
                    __mllChild = savedStateHandle.get<KusMLLChild?>("mll_child")
                } else {
                    throw UnsupportedOperationException(KusMLLChild::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__mllChild == null) {
                    throw IllegalArgumentException("Argument \"mll_child\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"mll_child\" is missing and does not have an android:defaultValue")
            }
            return KusMLLBottomSheetArgs(__mllChild)
        }
    }
}
