/*
 * Carries the chat fragment's navigation arguments and converts them to and from a Bundle or a
 * SavedStateHandle under the same four string keys. toBundle and toSavedStateHandle write the
 * values. fromBundle and fromSavedStateHandle read them back and apply the constructor's defaults
 * when a key is absent. For the two object arguments, each direction checks the declared class at
 * runtime to choose Parcelable or Serializable. When reading, the describeAttributes key must be
 * present, although its value may be null.
 */
package com.dranebex.ui.ui.chat

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.dranebex.core.models.KusInitialMessage
import com.dranebex.ui.model.KusDescribeAttributes
import java.io.Serializable

/**
 * Only describeAttributes lacks a default. conversationId defaults to "1" here and in both
 * readers, so a round trip keeps it stable.
 */
public data class KusChatFragmentArgs(
  public val describeAttributes: KusDescribeAttributes?,
  public val conversationId: String? = "1",
  public val conversationTitle: String? = null,
  public val defaultMessage: KusInitialMessage? = null
) : NavArgs {
  /**
   * Builds a new Bundle on each call. The Parcelable check comes first, so a class that implements
   * both interfaces is stored as Parcelable.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("conversationId", this.conversationId)
    result.putString("conversationTitle", this.conversationTitle)
    // If KusInitialMessage is neither Parcelable nor Serializable, defaultMessage is left out
    // without an error, whereas describeAttributes below throws.
    if (Parcelable::class.java.isAssignableFrom(KusInitialMessage::class.java)) {
      result.putParcelable("defaultMessage", this.defaultMessage as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(KusInitialMessage::class.java)) {
      result.putSerializable("defaultMessage", this.defaultMessage as Serializable?)
    }
    if (Parcelable::class.java.isAssignableFrom(KusDescribeAttributes::class.java)) {
      result.putParcelable("describeAttributes", this.describeAttributes as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(KusDescribeAttributes::class.java)) {
      result.putSerializable("describeAttributes", this.describeAttributes as Serializable?)
    } else {
      throw UnsupportedOperationException(" must implement Parcelable or Serializable or must be an Enum." +
          KusDescribeAttributes::class.java.name)
    }
    return result
  }

  /**
   * Mirrors toBundle key for key, so fromSavedStateHandle can read the result. The casts only
   * select the static type passed to set.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("conversationId", this.conversationId)
    result.set("conversationTitle", this.conversationTitle)
    if (Parcelable::class.java.isAssignableFrom(KusInitialMessage::class.java)) {
      result.set("defaultMessage", this.defaultMessage as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(KusInitialMessage::class.java)) {
      result.set("defaultMessage", this.defaultMessage as Serializable?)
    }
    if (Parcelable::class.java.isAssignableFrom(KusDescribeAttributes::class.java)) {
      result.set("describeAttributes", this.describeAttributes as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(KusDescribeAttributes::class.java)) {
      result.set("describeAttributes", this.describeAttributes as Serializable?)
    } else {
      throw UnsupportedOperationException(" must implement Parcelable or Serializable or must be an Enum." +
          KusDescribeAttributes::class.java.name)
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): KusChatFragmentArgs {
      // Sets the class loader before any get, so the bundle can rebuild the app's own Parcelable
      // classes when it unparcels.
      bundle.setClassLoader(KusChatFragmentArgs::class.java.classLoader)
      val __conversationId : String?
      if (bundle.containsKey("conversationId")) {
        __conversationId = bundle.getString("conversationId")
      } else {
        // A missing key falls back to "1", but a key that is present with a null value stays null.
        __conversationId = "1"
      }
      val __conversationTitle : String?
      if (bundle.containsKey("conversationTitle")) {
        __conversationTitle = bundle.getString("conversationTitle")
      } else {
        __conversationTitle = null
      }
      val __defaultMessage : KusInitialMessage?
      if (bundle.containsKey("defaultMessage")) {
        if (Parcelable::class.java.isAssignableFrom(KusInitialMessage::class.java) ||
            Serializable::class.java.isAssignableFrom(KusInitialMessage::class.java)) {
          // bundle.get returns whatever was stored, and the cast throws ClassCastException if
          // another type sits under this key.
          __defaultMessage = bundle.get("defaultMessage") as KusInitialMessage?
        } else {
          throw UnsupportedOperationException(" must implement Parcelable or Serializable or must be an Enum." +
              KusInitialMessage::class.java.name)
        }
      } else {
        __defaultMessage = null
      }
      // The key must exist, but a stored null is accepted, so describeAttributes can still come
      // back null.
      if (!bundle.containsKey("describeAttributes")) {
        throw IllegalArgumentException("Required argument \"describeAttributes\" is missing and does not have an android:defaultValue")
      }
      val __describeAttributes : KusDescribeAttributes?
      if (Parcelable::class.java.isAssignableFrom(KusDescribeAttributes::class.java) ||
          Serializable::class.java.isAssignableFrom(KusDescribeAttributes::class.java)) {
        // Uses the same runtime check as toBundle. The cast accepts null and throws
        // ClassCastException for any other stored type.
        __describeAttributes = bundle.get("describeAttributes") as KusDescribeAttributes?
      } else {
        throw UnsupportedOperationException(" must implement Parcelable or Serializable or must be an Enum." +
            KusDescribeAttributes::class.java.name)
      }
      return KusChatFragmentArgs(__describeAttributes, __conversationId, __conversationTitle,
          __defaultMessage)
    }

    /**
     * Reads the keys that toSavedStateHandle writes, with the same defaults and the same
     * required-key rule as fromBundle.
     */
    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): KusChatFragmentArgs {
      val __conversationId : String?
      if (savedStateHandle.contains("conversationId")) {
        // As in fromBundle, an absent key gives "1" and a present null stays null.
        __conversationId = savedStateHandle["conversationId"]
      } else {
        __conversationId = "1"
      }
      val __conversationTitle : String?
      if (savedStateHandle.contains("conversationTitle")) {
        __conversationTitle = savedStateHandle["conversationTitle"]
      } else {
        __conversationTitle = null
      }
      val __defaultMessage : KusInitialMessage?
      if (savedStateHandle.contains("defaultMessage")) {
        if (Parcelable::class.java.isAssignableFrom(KusInitialMessage::class.java) ||
            Serializable::class.java.isAssignableFrom(KusInitialMessage::class.java)) {
          __defaultMessage = savedStateHandle["defaultMessage"]
        } else {
          throw UnsupportedOperationException(" must implement Parcelable or Serializable or must be an Enum." +
              KusInitialMessage::class.java.name)
        }
      } else {
        __defaultMessage = null
      }
      // As in fromBundle, a missing describeAttributes key throws IllegalArgumentException, while
      // a stored null passes.
      if (!savedStateHandle.contains("describeAttributes")) {
        throw IllegalArgumentException("Required argument \"describeAttributes\" is missing and does not have an android:defaultValue")
      }
      val __describeAttributes : KusDescribeAttributes?
      if (Parcelable::class.java.isAssignableFrom(KusDescribeAttributes::class.java) ||
          Serializable::class.java.isAssignableFrom(KusDescribeAttributes::class.java)) {
        __describeAttributes = savedStateHandle["describeAttributes"]
      } else {
        throw UnsupportedOperationException(" must implement Parcelable or Serializable or must be an Enum." +
            KusDescribeAttributes::class.java.name)
      }
      // Arguments are passed in constructor order, with describeAttributes first.
      return KusChatFragmentArgs(__describeAttributes, __conversationId, __conversationTitle,
          __defaultMessage)
    }
  }
}
