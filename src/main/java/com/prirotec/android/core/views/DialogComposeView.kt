/*
 * Hosts Compose content inside a ComponentDialog as a view that also gives Compose the dialog's
 * window. Composition waits until setContent is called. That call turns on
 * shouldCreateCompositionOnAttachedToWindow and stores the lambda in observable state, so Content
 * runs again whenever the lambda is replaced.
 */
package com.prirotec.android.core.views

import android.app.Dialog
import android.view.Window
import androidx.activity.ComponentDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.window.DialogWindowProvider

class DialogComposeView(dialog: ComponentDialog) : AbstractComposeView(dialog.context), DialogWindowProvider {
    @Suppress("RedundantVisibilityModifier")
    public override var shouldCreateCompositionOnAttachedToWindow: Boolean = false
        private set

    private val content = mutableStateOf<(@Composable () -> Unit)?>(null)

    override fun getAccessibilityClassName(): CharSequence =
        "com.prirotec.android.core.views.DialogComposeView"

    @Composable
    override fun Content() {
        content.value?.invoke()
    }

    fun setContent(content: @Composable () -> Unit) {
        shouldCreateCompositionOnAttachedToWindow = true
        this.content.value = content
        // If the view is already attached, the attach-time trigger has passed, so composition is
        // created now; otherwise attaching creates it.
        if (isAttachedToWindow) createComposition()
    }

    var dialog: Dialog? = dialog

    /**
     * Throws IllegalStateException if dialog was set to null or the dialog has no window.
     */
    override val window: Window
        get() = dialog?.window ?: error("Not attached to a dialog or a window")

}
