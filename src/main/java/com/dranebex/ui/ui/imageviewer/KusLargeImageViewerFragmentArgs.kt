/*
 * Carries the image viewer's two required string arguments, a conversation id and an image URL,
 * and converts them to and from a Bundle or a SavedStateHandle. Writing and reading use the same
 * keys, conversationId and current_image_url, so a value packed by toBundle or toSavedStateHandle
 * is restored by the matching companion factory. Both factories reject a missing key or a null
 * value with IllegalArgumentException, so a built instance always holds two non-null strings.
 */
package com.dranebex.ui.ui.imageviewer

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

internal data class KusLargeImageViewerFragmentArgs(
    val conversationId: String,
    val currentImageUrl: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The URL is stored under a snake_case key rather than its property name, and fromBundle
        // must read that same key.
        result.putString("conversationId", this.conversationId)
        result.putString("current_image_url", this.currentImageUrl)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["conversationId"] = this.conversationId
        result["current_image_url"] = this.currentImageUrl
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): KusLargeImageViewerFragmentArgs {
            // The class loader is set before any read so the bundle unparcels its contents with
            // this module's classes.
            bundle.classLoader = KusLargeImageViewerFragmentArgs::class.java.classLoader
            val __conversationId: String?
            if (bundle.containsKey("conversationId")) {
                __conversationId = bundle.getString("conversationId")
                if (__conversationId == null) {
                    throw IllegalArgumentException("Argument \"conversationId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"conversationId\" is missing and does not have an android:defaultValue")
            }
            val __currentImageUrl: String?
            if (bundle.containsKey("current_image_url")) {
                __currentImageUrl = bundle.getString("current_image_url")
                if (__currentImageUrl == null) {
                    throw IllegalArgumentException("Argument \"current_image_url\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"current_image_url\" is missing and does not have an android:defaultValue")
            }
            return KusLargeImageViewerFragmentArgs(__conversationId, __currentImageUrl)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): KusLargeImageViewerFragmentArgs {
            // Follows the same steps as fromBundle, but reads the handle's stored entries under
            // the same keys that toSavedStateHandle writes.
            val __conversationId: String?
            if (savedStateHandle.contains("conversationId")) {
                __conversationId = savedStateHandle["conversationId"]
                if (__conversationId == null) {
                    throw IllegalArgumentException("Argument \"conversationId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"conversationId\" is missing and does not have an android:defaultValue")
            }
            val __currentImageUrl: String?
            if (savedStateHandle.contains("current_image_url")) {
                __currentImageUrl = savedStateHandle["current_image_url"]
                if (__currentImageUrl == null) {
                    throw IllegalArgumentException("Argument \"current_image_url\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"current_image_url\" is missing and does not have an android:defaultValue")
            }
            return KusLargeImageViewerFragmentArgs(__conversationId, __currentImageUrl)
        }
    }
}
