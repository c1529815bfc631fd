/*
 * Builds the MLL view model from the one KusMLLChild it holds; any other requested class fails the
 * require check.
 */
package com.dranebex.ui.ui.chat.mll

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dranebex.core.models.chat.KusMLLChild

internal class KusMLLChatViewModelFactory(
    private val mllChild: KusMLLChild,
) : ViewModelProvider.Factory {
    /**
     * The cast cannot be checked at runtime; the require makes it sound.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        require(modelClass.isAssignableFrom(KusMLLChatViewModel::class.java)) { "Unknown ViewModel class ${modelClass.name}" }
        return KusMLLChatViewModel(
            mllChild,
        ) as T
    }
}
