/*
 * Carries the chat history screen's navigation arguments and converts them to and from a Bundle or
 * a SavedStateHandle under the same four string keys. toBundle and toSavedStateHandle write every
 * field. fromBundle and fromSavedStateHandle read the fields back and fill in defaults when a key
 * is absent: "-1" for the conversation id, and null for the description and the title.
 * openNewConversationWithDefaultMessage has no default, so its key must be present even when its
 * value is null. Output from either write method always includes that key.
 */
package com.dranebex.ui.ui.chathistory

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.dranebex.core.models.KusInitialMessage
import com.dranebex.ui.model.KusDescribeAttributes
import java.io.Serializable

/**
 * openConversationWithId falls back to "-1" rather than null, and both readers reject an explicit
 * null stored under its key.
 */
public data class KusChatHistoryFragmentArgs(
    public val openNewConversationWithDefaultMessage: KusInitialMessage?,
    public val openConversationWithId: String = "-1",
    public val openNewConversationWithDescription: KusDescribeAttributes? = null,
    public val openNewConversationWithTitle: String? = null
) : NavArgs {
  /**
   * Chooses putParcelable or putSerializable by whether the declared class implements Parcelable,
   * so a null value is still written under its key.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("openConversationWithId", this.openConversationWithId)
    // The check looks at the declared class, not the value, so the branch is the same on every
    // call. A class with neither interface makes toBundle throw even when the field is null.
    if (Parcelable::class.java.isAssignableFrom(KusInitialMessage::class.java)) {
      result.putParcelable("openNewConversationWithDefaultMessage",
          this.openNewConversationWithDefaultMessage as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(KusInitialMessage::class.java)) {
      result.putSerializable("openNewConversationWithDefaultMessage",
          this.openNewConversationWithDefaultMessage as Serializable?)
    } else {
      throw UnsupportedOperationException(" must implement Parcelable or Serializable or must be an Enum." +
          KusInitialMessage::class.java.name)
    }
    // Unlike the default message, a description type with neither interface is skipped without an
    // error, its key is left out, and fromBundle then reads it back as null.
    if (Parcelable::class.java.isAssignableFrom(KusDescribeAttributes::class.java)) {
      result.putParcelable("openNewConversationWithDescription",
          this.openNewConversationWithDescription as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(KusDescribeAttributes::class.java)) {
      result.putSerializable("openNewConversationWithDescription",
          this.openNewConversationWithDescription as Serializable?)
    }
    // putString accepts null, so the key is present even when there is no title, and fromBundle
    // reads null either way.
    result.putString("openNewConversationWithTitle", this.openNewConversationWithTitle)
    return result
  }

  /**
   * Mirrors toBundle key for key, with the same order of checks and the same throw for a
   * default-message type that is neither Parcelable nor Serializable.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("openConversationWithId", this.openConversationWithId)
    if (Parcelable::class.java.isAssignableFrom(KusInitialMessage::class.java)) {
      result.set("openNewConversationWithDefaultMessage",
          this.openNewConversationWithDefaultMessage as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(KusInitialMessage::class.java)) {
      result.set("openNewConversationWithDefaultMessage",
          this.openNewConversationWithDefaultMessage as Serializable?)
    } else {
      throw UnsupportedOperationException(" must implement Parcelable or Serializable or must be an Enum." +
          KusInitialMessage::class.java.name)
    }
    if (Parcelable::class.java.isAssignableFrom(KusDescribeAttributes::class.java)) {
      result.set("openNewConversationWithDescription",
          this.openNewConversationWithDescription as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(KusDescribeAttributes::class.java)) {
      result.set("openNewConversationWithDescription",
          this.openNewConversationWithDescription as Serializable?)
    }
    result.set("openNewConversationWithTitle", this.openNewConversationWithTitle)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): KusChatHistoryFragmentArgs {
      // Sets the class loader before any read, so stored Parcelable values can be unmarshalled
      // with this class's loader.
      bundle.classLoader = KusChatHistoryFragmentArgs::class.java.classLoader
      val __openConversationWithId : String?
      if (bundle.containsKey("openConversationWithId")) {
        __openConversationWithId = bundle.getString("openConversationWithId")
        if (__openConversationWithId == null) {
          throw IllegalArgumentException("Argument \"openConversationWithId\" is marked as non-null but was passed a null value.")
        }
      } else {
        __openConversationWithId = "-1"
      }
      val __openNewConversationWithDefaultMessage : KusInitialMessage?
      if (bundle.containsKey("openNewConversationWithDefaultMessage")) {
        if (Parcelable::class.java.isAssignableFrom(KusInitialMessage::class.java) ||
            Serializable::class.java.isAssignableFrom(KusInitialMessage::class.java)) {
          // Bundle.get returns the stored object untyped. The cast to the nullable type lets null
          // through and fails only on a value of another class.
          __openNewConversationWithDefaultMessage =
              bundle.get("openNewConversationWithDefaultMessage") as KusInitialMessage?
        } else {
          throw UnsupportedOperationException(" must implement Parcelable or Serializable or must be an Enum." +
              KusInitialMessage::class.java.name)
        }
      } else {
        throw IllegalArgumentException("Required argument \"openNewConversationWithDefaultMessage\" is missing and does not have an android:defaultValue")
      }
      val __openNewConversationWithDescription : KusDescribeAttributes?
      if (bundle.containsKey("openNewConversationWithDescription")) {
        if (Parcelable::class.java.isAssignableFrom(KusDescribeAttributes::class.java) ||
            Serializable::class.java.isAssignableFrom(KusDescribeAttributes::class.java)) {
          __openNewConversationWithDescription =
              bundle.get("openNewConversationWithDescription") as KusDescribeAttributes?
        } else {
          throw UnsupportedOperationException(" must implement Parcelable or Serializable or must be an Enum." +
              KusDescribeAttributes::class.java.name)
        }
      } else {
        __openNewConversationWithDescription = null
      }
      val __openNewConversationWithTitle : String?
      if (bundle.containsKey("openNewConversationWithTitle")) {
        // getString returns null for a null value and also for a value under this key that is not
        // a String.
        __openNewConversationWithTitle = bundle.getString("openNewConversationWithTitle")
      } else {
        __openNewConversationWithTitle = null
      }
      // Arguments are passed in declaration order, with the default message first, which differs
      // from the order they were read in.
      return KusChatHistoryFragmentArgs(__openNewConversationWithDefaultMessage,
          __openConversationWithId, __openNewConversationWithDescription,
          __openNewConversationWithTitle)
    }

    /**
     * Applies the same presence, default and null rules as fromBundle, reading through the
     * handle's contains and get.
     */
    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): KusChatHistoryFragmentArgs
        {
      val __openConversationWithId : String?
      if (savedStateHandle.contains("openConversationWithId")) {
        __openConversationWithId = savedStateHandle["openConversationWithId"]
        if (__openConversationWithId == null) {
          throw IllegalArgumentException("Argument \"openConversationWithId\" is marked as non-null but was passed a null value")
        }
      } else {
        __openConversationWithId = "-1"
      }
      val __openNewConversationWithDefaultMessage : KusInitialMessage?
      if (savedStateHandle.contains("openNewConversationWithDefaultMessage")) {
        if (Parcelable::class.java.isAssignableFrom(KusInitialMessage::class.java) ||
            Serializable::class.java.isAssignableFrom(KusInitialMessage::class.java)) {
          // No explicit cast here; the handle's generic get takes its type from the declared
          // variable.
          __openNewConversationWithDefaultMessage =
              savedStateHandle["openNewConversationWithDefaultMessage"]
        } else {
          throw UnsupportedOperationException(" must implement Parcelable or Serializable or must be an Enum." +
              KusInitialMessage::class.java.name)
        }
      } else {
        throw IllegalArgumentException("Required argument \"openNewConversationWithDefaultMessage\" is missing and does not have an android:defaultValue")
      }
      val __openNewConversationWithDescription : KusDescribeAttributes?
      if (savedStateHandle.contains("openNewConversationWithDescription")) {
        if (Parcelable::class.java.isAssignableFrom(KusDescribeAttributes::class.java) ||
            Serializable::class.java.isAssignableFrom(KusDescribeAttributes::class.java)) {
          __openNewConversationWithDescription =
              savedStateHandle["openNewConversationWithDescription"]
        } else {
          throw UnsupportedOperationException(" must implement Parcelable or Serializable or must be an Enum." +
              KusDescribeAttributes::class.java.name)
        }
      } else {
        __openNewConversationWithDescription = null
      }
      val __openNewConversationWithTitle : String?
      if (savedStateHandle.contains("openNewConversationWithTitle")) {
        __openNewConversationWithTitle = savedStateHandle["openNewConversationWithTitle"]
      } else {
        __openNewConversationWithTitle = null
      }
      return KusChatHistoryFragmentArgs(__openNewConversationWithDefaultMessage,
          __openConversationWithId, __openNewConversationWithDescription,
          __openNewConversationWithTitle)
    }
  }
}
