/*
 * Holds the two navigation arguments of the CSAT response bottom sheet and moves them in and out
 * of a Bundle or a SavedStateHandle: a KusSatisfaction under the key "csat" and a Boolean under
 * "isLocked". toBundle and toSavedStateHandle write both keys. fromBundle and fromSavedStateHandle
 * read them back and throw IllegalArgumentException when either key is missing or csat is null, so
 * the writing and reading sides must use the same key strings. csat is stored as Parcelable or
 * Serializable, depending on which of the two KusSatisfaction implements.
 */
package com.dranebex.ui.ui.chat.csat

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.dranebex.core.models.chat.KusSatisfaction
import java.io.Serializable

data class KusCsatResponseBottomSheetArgs(
    val csat: KusSatisfaction,
    val isLocked: Boolean
) : NavArgs {
         /**
          * Builds a new Bundle on each call, with both keys always present, in the shape that
          * fromBundle expects.
          */
         fun toBundle(): Bundle {
            val __outBundle = Bundle()
                // The test looks only at the declared class KusSatisfaction, not at the runtime
                // object, so every call takes the same branch. Parcelable wins if the class
                // implements both, and the exception is thrown only when it implements neither.
                if (Parcelable::class.java.isAssignableFrom(KusSatisfaction::class.java)) {
                    __outBundle.putParcelable("csat", this.csat as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(KusSatisfaction::class.java)) {
                    __outBundle.putSerializable("csat", this.csat as Serializable)
                } else {
                    throw UnsupportedOperationException(KusSatisfaction::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                __outBundle.putBoolean("isLocked", this.isLocked)
            return __outBundle
        }

         /**
          * Writes the same keys in the same way as toBundle, so a handle built here can be read
          * back by fromSavedStateHandle.
          */
         fun toSavedStateHandle(): SavedStateHandle {
            val __outSavedStateHandle = SavedStateHandle()
                if (Parcelable::class.java.isAssignableFrom(KusSatisfaction::class.java)) {
                    __outSavedStateHandle.set("csat", this.csat as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(KusSatisfaction::class.java)) {
                    __outSavedStateHandle.set("csat", this.csat as Serializable)
                } else {
                    throw UnsupportedOperationException(KusSatisfaction::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                __outSavedStateHandle.set("isLocked", this.isLocked)
            return __outSavedStateHandle
        }

        companion object {
            @JvmStatic
             fun fromBundle(bundle: Bundle): KusCsatResponseBottomSheetArgs {
                // The class loader is set before any read, so a Parcelable or Serializable csat
                // can be rebuilt with this module's classes.
                bundle.setClassLoader(KusCsatResponseBottomSheetArgs::class.java.classLoader)
                val __csat : KusSatisfaction?
                if (bundle.containsKey("csat")) {
                    if (Parcelable::class.java.isAssignableFrom(KusSatisfaction::class.java) ||
                            Serializable::class.java.isAssignableFrom(KusSatisfaction::class.java)) {
                        // If some other type is stored under "csat", this cast throws
                        // ClassCastException instead of one of the argument errors below.
                        __csat = bundle.get("csat") as KusSatisfaction?
                    } else {
                        throw UnsupportedOperationException(KusSatisfaction::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum.")
                    }
                    // A key that is present but holds null is rejected just like a missing key,
                    // which keeps csat non-null in the result.
                    if (__csat == null) {
                        throw IllegalArgumentException("Argument \"csat\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw IllegalArgumentException("Required argument \"csat\" is missing and does not have an android:defaultValue")
                }
                val __isLocked : Boolean
                // containsKey is checked first because getBoolean returns false for a missing key,
                // which would hide a missing argument.
                if (bundle.containsKey("isLocked")) {
                    __isLocked = bundle.getBoolean("isLocked")
                } else {
                    throw IllegalArgumentException("Required argument \"isLocked\" is missing and does not have an android:defaultValue")
                }
                return KusCsatResponseBottomSheetArgs(__csat, __isLocked)
            }

            @JvmStatic
             fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                    KusCsatResponseBottomSheetArgs {
                val __csat : KusSatisfaction?
                if (savedStateHandle.contains("csat")) {
                    if (Parcelable::class.java.isAssignableFrom(KusSatisfaction::class.java) ||
                            Serializable::class.java.isAssignableFrom(KusSatisfaction::class.java)) {
                        __csat = savedStateHandle.get<KusSatisfaction?>("csat")
                    } else {
                        throw UnsupportedOperationException(KusSatisfaction::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum.")
                    }
                    if (__csat == null) {
                        throw IllegalArgumentException("Argument \"csat\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw IllegalArgumentException("Required argument \"csat\" is missing and does not have an android:defaultValue")
                }
                // Read as Boolean? because a SavedStateHandle can hold this key with a null value.
                // After the null check below, it is smart-cast to Boolean for the constructor.
                val __isLocked : Boolean?
                if (savedStateHandle.contains("isLocked")) {
                    __isLocked = savedStateHandle["isLocked"]
                    if (__isLocked == null) {
                        throw IllegalArgumentException("Argument \"isLocked\" of type boolean does not support null values")
                    }
                } else {
                    throw IllegalArgumentException("Required argument \"isLocked\" is missing and does not have an android:defaultValue")
                }
                return KusCsatResponseBottomSheetArgs(__csat, __isLocked)
            }
        }
    }
