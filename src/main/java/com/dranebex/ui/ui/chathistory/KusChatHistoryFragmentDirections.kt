/*
 * Defines the navigation actions that lead from the chat history screen to a single conversation.
 * Each action packs its four arguments into a Bundle under fixed string keys. The two data classes
 * hold the same fields and fill the Bundle the same way; they differ only in the action id they
 * report. The companion factories build them and return them typed as NavDirections. Each time
 * `arguments` is read, a new Bundle is built, and a runtime reflection check decides whether each
 * model object goes in as Parcelable or as Serializable.
 */
package com.dranebex.ui.ui.chathistory

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dranebex.core.models.KusInitialMessage
import com.dranebex.ui.R
import com.dranebex.ui.model.KusDescribeAttributes
import java.io.Serializable

/**
 * The private constructor means nothing outside this class can create an instance, so callers use
 * the companion factories.
 */
public class KusChatHistoryFragmentDirections private constructor() {
    /**
     * Being a data class, two instances with equal arguments compare equal and share a hash code.
     */
    public data class ShowConversation(
            public val describeAttributes: KusDescribeAttributes?,
            public val conversationId: String? = "1",
            public val conversationTitle: String? = null,
            public val defaultMessage: KusInitialMessage? = null
    ) : NavDirections {
        public override val actionId: Int
            get() = R.id.show_conversation

        /**
         * A null conversationId or conversationTitle is stored as a null entry under its key
         * rather than left out.
         */
        public override val arguments: Bundle
            @SuppressWarnings("CheckResult")
            get() {
                val result = Bundle()
                result.putString("conversationId", this.conversationId)
                result.putString("conversationTitle", this.conversationTitle)
                // Parcelable is checked before Serializable, so a class implementing both is
                // stored as Parcelable. If KusInitialMessage implements neither, no
                // "defaultMessage" key is written and no error is raised. A null defaultMessage
                // passes the nullable cast and is stored as null.
                if (Parcelable::class.java.isAssignableFrom(KusInitialMessage::class.java)) {
                    result.putParcelable("defaultMessage", this.defaultMessage as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(KusInitialMessage::class.java)
                ) {
                    result.putSerializable("defaultMessage", this.defaultMessage as Serializable?)
                }
                // Unlike defaultMessage, this branch has an else that throws
                // UnsupportedOperationException. Reading `arguments` therefore fails when
                // KusDescribeAttributes implements neither interface. The class name is appended
                // after the message text.
                if (Parcelable::class.java.isAssignableFrom(KusDescribeAttributes::class.java)) {
                    result.putParcelable("describeAttributes", this.describeAttributes as
                            Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(KusDescribeAttributes::class.java)
                ) {
                    result.putSerializable("describeAttributes", this.describeAttributes)
                } else {
                    throw UnsupportedOperationException(" must implement Parcelable or Serializable or must be an Enum." +
                            KusDescribeAttributes::class.java.name)
                }
                return result
            }
    }

    /**
     * Holds the same fields and builds the same Bundle as ShowConversation; only the action id it
     * returns differs.
     */
    public data class ActionOpenConversation(
            public val describeAttributes: KusDescribeAttributes?,
            public val conversationId: String? = "1",
            public val conversationTitle: String? = null,
            public val defaultMessage: KusInitialMessage? = null
    ) : NavDirections {
        public override val actionId: Int
            get() = R.id.action_open_conversation

        public override val arguments: Bundle
            @SuppressWarnings("CheckResult")
            get() {
                val result = Bundle()
                result.putString("conversationId", this.conversationId)
                result.putString("conversationTitle", this.conversationTitle)
                if (Parcelable::class.java.isAssignableFrom(KusInitialMessage::class.java)) {
                    result.putParcelable("defaultMessage", this.defaultMessage as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(KusInitialMessage::class.java)
                ) {
                    result.putSerializable("defaultMessage", this.defaultMessage as Serializable?)
                }
                if (Parcelable::class.java.isAssignableFrom(KusDescribeAttributes::class.java)) {
                    result.putParcelable("describeAttributes", this.describeAttributes as
                            Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(KusDescribeAttributes::class.java)
                ) {
                    result.putSerializable("describeAttributes", this.describeAttributes)
                } else {
                    throw UnsupportedOperationException(" must implement Parcelable or Serializable or must be an Enum." +
                            KusDescribeAttributes::class.java.name)
                }
                return result
            }
    }

    /**
     * The factory defaults match the constructor defaults. For example, showConversation(attrs)
     * yields conversationId "1", with conversationTitle and defaultMessage both null.
     */
    public companion object {
        public fun showConversation(
                describeAttributes: KusDescribeAttributes?,
                conversationId: String? = "1",
                conversationTitle: String? = null,
                defaultMessage: KusInitialMessage? = null
        ): NavDirections = ShowConversation(describeAttributes, conversationId, conversationTitle,
                defaultMessage)

        public fun actionOpenConversation(
                describeAttributes: KusDescribeAttributes?,
                conversationId: String? = "1",
                conversationTitle: String? = null,
                defaultMessage: KusInitialMessage? = null
        ): NavDirections = ActionOpenConversation(describeAttributes, conversationId, conversationTitle,
                defaultMessage)
    }
}
