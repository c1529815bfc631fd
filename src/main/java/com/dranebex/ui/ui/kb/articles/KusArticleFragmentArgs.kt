/*
 * Carries the article screen's two navigation arguments and converts them to and from a Bundle or
 * a SavedStateHandle under the same keys, "articleId" and "knowledgeBaseId". Both from-methods
 * give "invalid_page" when the articleId key is missing, throw IllegalArgumentException when that
 * key is present but holds null, and leave knowledgeBaseId null when its key is missing. A round
 * trip through toBundle and fromBundle, or through toSavedStateHandle and fromSavedStateHandle,
 * gives back an equal object.
 */
package com.dranebex.ui.ui.kb.articles

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class KusArticleFragmentArgs(
    val articleId: String = "invalid_page",
    val knowledgeBaseId: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("articleId", this.articleId)
        result.putString("knowledgeBaseId", this.knowledgeBaseId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("articleId", this.articleId)
        result.set("knowledgeBaseId", this.knowledgeBaseId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): KusArticleFragmentArgs {
            // Sets the class loader before any read, so stored values load with this module's
            // classes.
            bundle.classLoader = KusArticleFragmentArgs::class.java.classLoader
            val hasArticleId = bundle.containsKey("articleId")
            val articleId: String
            if (hasArticleId) {
                articleId = bundle.getString("articleId")
                    ?: throw IllegalArgumentException("Argument \"articleId\" is marked as non-null but was passed a null value.")
            } else {
                articleId = "invalid_page"
            }

            return KusArticleFragmentArgs(
                articleId = articleId,
                knowledgeBaseId = if (bundle.containsKey("knowledgeBaseId")) bundle.getString("knowledgeBaseId") else null
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): KusArticleFragmentArgs {
            val hasArticleId = savedStateHandle.contains("articleId")
            val articleId: String
            if (hasArticleId) {
                val storedArticleId = savedStateHandle.get<String>("articleId")
                    ?: throw IllegalArgumentException("Argument \"articleId\" is marked as non-null but was passed a null value")
                articleId = storedArticleId
            } else {
                articleId = "invalid_page"
            }

            return KusArticleFragmentArgs(
                articleId = articleId,
                knowledgeBaseId = if (savedStateHandle.contains("knowledgeBaseId")) savedStateHandle.get<String?>(
                    "knowledgeBaseId"
                ) else null
            )
        }
    }
}
