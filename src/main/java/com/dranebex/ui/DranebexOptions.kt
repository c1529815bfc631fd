/*
 * Collects the chat screens' display switches, an optional locale and optional core options in a
 * mutable Builder, then freezes them into a DranebexOptions whose private constructor leaves
 * build() as the only way to create one.
 */
package com.dranebex.ui

import com.dranebex.core.DranebexCoreOptions
import java.util.Locale

/**
 * Options of the chat screens, with the core options (host, brand, knowledge base ...) they pass on.
 */
class DranebexOptions private constructor(
    val showInAppNotifications: Boolean,
    val shouldHideHistoryNavigation: Boolean,
    val shouldHideNewConversationButton: Boolean,
    val hideKbArticleShare: Boolean,
    val locale: Locale?,
    val dranebexCoreOptions: DranebexCoreOptions?,
) {
    /**
     * Fields start at the values a caller gets without calling setters: in-app notifications on,
     * every hide switch off, and locale and core options null.
     */
    class Builder {
        private var showInAppNotifications: Boolean = true
        private var shouldHideHistoryNavigation: Boolean = false
        private var shouldHideNewConversationButton: Boolean = false
        private var hideKbArticleShare: Boolean = false
        private var locale: Locale? = null
        private var dranebexCoreOptions: DranebexCoreOptions? = null

        /**
         * Each setter returns the same Builder through apply, so calls chain, and a later call for
         * the same field overwrites the earlier value.
         */
        fun setShowInAppNotifications(show: Boolean) = apply { showInAppNotifications = show }

        fun hideHistoryNavigation(hide: Boolean) = apply { shouldHideHistoryNavigation = hide }

        fun hideNewConversationButton(hide: Boolean) = apply { shouldHideNewConversationButton = hide }

        fun hideKbArticleShare(hide: Boolean) = apply { hideKbArticleShare = hide }

        fun setUserLocale(locale: Locale) = apply { this.locale = locale }

        fun setDranebexCoreOptions(options: DranebexCoreOptions) = apply { dranebexCoreOptions = options }

        /**
         * Copies the current values with no checks, so the builder can be changed and built again
         * afterwards.
         */
        fun build() = DranebexOptions(
            showInAppNotifications,
            shouldHideHistoryNavigation,
            shouldHideNewConversationButton,
            hideKbArticleShare,
            locale,
            dranebexCoreOptions,
        )
    }
}
