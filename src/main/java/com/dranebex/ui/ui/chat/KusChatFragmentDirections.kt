/*
 * Builds the navigation requests that the chat screen hands to the Navigation component, one type
 * per action. Each data class pairs a fixed action resource id with a Bundle of its constructor
 * values under the string keys the destination reads. The Bundle is rebuilt on every read of
 * `arguments`. Object-typed values go in as Parcelable or Serializable, chosen at run time by
 * checking the declared class. The companion functions wrap these constructors and return the
 * common `NavDirections` type.
 */
package com.dranebex.ui.ui.chat

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dranebex.core.models.KusInitialMessage
import com.dranebex.core.models.chat.KusMLLChild
import com.dranebex.core.models.chat.KusSatisfaction
import com.dranebex.ui.R
import com.dranebex.ui.model.KusDescribeAttributes
import java.io.Serializable

/**
 * The private constructor means this class is never instantiated; callers use only the nested
 * types and the companion functions.
 */
class KusChatFragmentDirections private constructor() {

    /**
     * Being a data class gives equality by value, so two requests with equal arguments compare
     * equal.
     */
    data class ShowMLLBottomSheet (
        val mllChild: KusMLLChild
    ) : NavDirections {
        /**
         * The navigation controller uses this id to look up which action to run.
         */
        override val actionId: Int get() = R.id.showMLLBottomSheet
        override val arguments: Bundle get() {
            return Bundle().apply {
                // The check is against the declared class, not the runtime object, so for a given
                // type the same branch is taken every time. A type that is neither Parcelable nor
                // Serializable throws only when `arguments` is read, not when the object is built.
                if (Parcelable::class.java.isAssignableFrom(KusMLLChild::class.java)) {
                    putParcelable("mll_child", mllChild)
                } else
                    if (Serializable::class.java.isAssignableFrom(KusMLLChild::class.java)) {
                        putSerializable("mll_child", mllChild as Serializable)
                    } else {
                        throw UnsupportedOperationException(
                            "${" must implement Parcelable or Serializable or must be an Enum."}${KusMLLChild::class.java.name}")
                    }
            }
        }
    }

    /**
     * When no article id is passed, the Bundle carries "1"; the destination gets that literal
     * string.
     */
    data class ShowKbDeflectArticle (
        val articleId: String = "1",
        val knowledgeBaseId: String? = null
    ) : NavDirections {
        override val actionId: Int get() = R.id.showKbDeflectArticle
        override val arguments: Bundle get() {
            return Bundle().apply {
                putString("articleId", articleId)
                // `putString` accepts null, so the key is present even when no knowledge base id
                // is given.
                putString("knowledgeBaseId", knowledgeBaseId)
            }
        }
    }

    data class ShowCsatResponseBottomSheet (
        val csat: KusSatisfaction,
        val isLocked: Boolean
    ) : NavDirections {
        override val actionId: Int get() = R.id.showCsatResponseBottomSheet
        override val arguments: Bundle get() {
            return Bundle().apply {
                if (Parcelable::class.java.isAssignableFrom(KusSatisfaction::class.java)) {
                    putParcelable("csat", csat)
                } else
                    if (Serializable::class.java.isAssignableFrom(KusSatisfaction::class.java)) {
                        putSerializable("csat", csat as Serializable)
                    } else {
                        throw UnsupportedOperationException(
                            "${" must implement Parcelable or Serializable or must be an Enum."}${KusSatisfaction::class.java.name}")
                    }
                // The flag is stored after the csat entry and reaches the destination under the
                // key "isLocked".
                putBoolean("isLocked", isLocked)
            }
        }
    }

    data class ActionOpenNewConversation (
        val describeAttributes: KusDescribeAttributes?,
        val conversationId: String? = "1",
        val conversationTitle: String? = null,
        val defaultMessage: KusInitialMessage? = null
    ) : NavDirections {
        override val actionId: Int get() = R.id.action_open_new_conversation
        override val arguments: Bundle get() {
            return Bundle().apply {
                putString("conversationId", conversationId)
                putString("conversationTitle", conversationTitle)
                if (Parcelable::class.java.isAssignableFrom(KusInitialMessage::class.java)) {
                    // The nullable cast lets a null default message through, storing the key with
                    // a null value.
                    putParcelable("defaultMessage", defaultMessage as Parcelable?)
                } else
                    if (Serializable::class.java.isAssignableFrom(KusInitialMessage::class.java)) {
                        putSerializable("defaultMessage", defaultMessage as Serializable?)
                    }
                // Even though `describeAttributes` may be null, the branch depends on the class,
                // so a null value takes the Parcelable path here.
                if (Parcelable::class.java.isAssignableFrom(KusDescribeAttributes::class.java)) {
                    putParcelable("describeAttributes", describeAttributes as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(KusDescribeAttributes::class.java)) {
                    putSerializable("describeAttributes", describeAttributes as Serializable?)
                } else {
                    throw UnsupportedOperationException(
                        "${" must implement Parcelable or Serializable or must be an Enum."}${KusDescribeAttributes::class.java.name}"
                    )
                }
            }
        }
    }

    data class ActionShowLargeImageviewer (
        val conversationId: String,
        val currentImageUrl: String
    ) : NavDirections {
        override val actionId: Int get() = R.id.action_show_large_imageviewer
        override val arguments: Bundle get() {
            return Bundle().apply {
                putString("conversationId", conversationId)
                // The key is snake case although the property is camel case; the destination must
                // read "current_image_url".
                putString("current_image_url", currentImageUrl)
            }
        }
    }

    data class ShowEndChatBottomSheet (
        val conversationId: String
    ) : NavDirections {
        override val actionId: Int get() = R.id.showEndChatBottomSheet
        override val arguments: Bundle get() {
            return Bundle().apply {
                // The conversation id is the only argument this action passes.
                putString("conversationId", conversationId)
            }
        }
    }

    /**
     * Each factory takes the same parameters and defaults as its constructor, so calling one with
     * no optional arguments gives the same Bundle as building the class directly.
     */
    companion object {
        fun showMLLBottomSheet(
            mllChild: KusMLLChild
        ): NavDirections {
            return ShowMLLBottomSheet(mllChild)
        }

        fun showCsatconfirmation(
        ): NavDirections {
            // This action passes no arguments: `ActionOnlyNavDirections` supplies only the id and
            // an empty Bundle.
            return ActionOnlyNavDirections(R.id.showCsatconfirmation)
        }

        fun showKbDeflectArticle(
            articleId: String = "1",
            knowledgeBaseId: String? = null
        ): NavDirections {
            return ShowKbDeflectArticle(articleId,knowledgeBaseId)
        }

        fun showCsatResponseBottomSheet(
            csat: KusSatisfaction,
            isLocked: Boolean
        ): NavDirections {
            return ShowCsatResponseBottomSheet(csat,isLocked)
        }

        fun actionOpenNewConversation(
            describeAttributes: KusDescribeAttributes?,
            conversationId: String? = "1",
            conversationTitle: String? = null,
            defaultMessage: KusInitialMessage? = null
        ): NavDirections {
            return ActionOpenNewConversation(describeAttributes,conversationId,conversationTitle,defaultMessage)
        }

        fun actionShowLargeImageviewer(
            conversationId: String,
            currentImageUrl: String
        ): NavDirections {
            return ActionShowLargeImageviewer(conversationId,currentImageUrl)
        }

        fun showEndChatBottomSheet(
            conversationId: String
        ): NavDirections {
            return ShowEndChatBottomSheet(conversationId)
        }
    }
}
