/*
 * Compose host view used as a dialog's content, exposing the dialog window through
 * DialogWindowProvider. No composition is made on attach until setContent has set the parent
 * context and stored the content. The content is kept in snapshot state, so giving it new content
 * recomposes it.
 */
package com.prirotec.android.core.ui.common

import android.content.Context
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.window.DialogWindowProvider

/**
 * A base layout for Android [Dialog]/[BottomSheetDialog]
 */
internal class DialogLayout(
    context: Context,
    override val window: Window
) : AbstractComposeView(context), DialogWindowProvider {

    /**
     * Stays false until setContent has supplied a parent context, so attaching earlier does not
     * compose.
     */
    override var shouldCreateCompositionOnAttachedToWindow: Boolean = false

    /**
     * Starts as an empty composable, so Content draws nothing until setContent replaces it.
     */
    private var content: @Composable () -> Unit by mutableStateOf<@Composable () -> Unit>({})

    fun setContent(parent: CompositionContext, content: @Composable () -> Unit) {
        // The parent has to be set before createComposition so that the caller's composition
        // locals reach the dialog content.
        setParentCompositionContext(parent)
        this.content = content
        shouldCreateCompositionOnAttachedToWindow = true
        createComposition()
    }

    @Composable
    override fun Content() {
        content()
    }
}
