package com.selviren.mobile.sdk.core.natives.fullscreen.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import com.selviren.mobile.sdk.core.natives.permissions.PermissionsHandler
import com.selviren.mobile.sdk.component2.SdkComponent

internal interface FullscreenDialogAbstraction : SdkComponent, PermissionsHandler {
    /**
     * Returns the dialog being used.
     */
    fun getDialog(): Dialog?

    /**
     * The dialog listener being used.
     */
    var dialogListener: DialogInterface?

    /**
     * The on create dialog listener being used.
     */
    var onCreateDialogListener: OnCreateDialogListener?

    /**
     * The web view being used.
     */
    var webView: WebView?

    fun createDialog(
        savedInstanceState: Bundle?,
        context: Context,
        arguments: Bundle?
    ): Dialog {
        // Registered on every createDialog call; a missing permissions controller silently skips
        // registration.
        permissionsController?.registerHandler(this)

        // Create a new Dialog
        return Dialog(context, arguments?.getInt("dialogTheme") ?: 0).apply {
            setCanceledOnTouchOutside(false)
            // Must run before setContentView, since window features cannot be requested once
            // content is set.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE)
            webView?.let { webView ->
                savedInstanceState?.let { webView.restoreState(it) }
                (webView.parent as? ViewGroup)?.removeView(webView)
                setContentView(webView)
            }
            // Called before the window is sized, so layout set by the listener is overridden to
            // full screen below.
            onCreateDialogListener?.onCreated(this, savedInstanceState)
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // From API 30 the window fits system insets itself; older versions resize for the soft
            // keyboard instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window?.setDecorFitsSystemWindows(true)
            } else {
                window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
        }
    }

    fun dismiss()

    fun isShowing(): Boolean

    fun setIsCancelable(isCancelable: Boolean)

    /**
     * Displays the dialog for the given activity using the given tag.
     */
    fun show(activity: Activity, tag: String?): Boolean

    /**
     * Displays the dialog immediately for the given activity using the given tag.
     */
    fun showNow(activity: Activity, tag: String?): Boolean

    /**
     * Sets the state required by a [FullscreenDialogAbstraction] instance and builds its arguments.
     * @param parentComponent the parent component for this [SdkComponent]
     * @param dialogTheme the theme to be used for the [Dialog], stored in the returned arguments
     * @param dialogListener the dialog listener to be used
     * @param onCreateDialogListener the listener notified when the [Dialog] is created
     * @param webView the web view to be used as [Dialog] content
     * @return the [Bundle] arguments
     */
    fun prepare(
        parentComponent: SdkComponent,
        dialogTheme: Int?,
        dialogListener: DialogInterface? = null,
        onCreateDialogListener: OnCreateDialogListener? = null,
        webView: WebView? = null
    ): Bundle {
        // Only the theme goes into the bundle; the other values are kept on this instance and are
        // lost if it is recreated.
        return Bundle().also {
            dialogTheme?.let { theme -> it.putInt("dialogTheme", theme) }
            this.parentComponent = parentComponent
            this.dialogListener = dialogListener
            this.onCreateDialogListener = onCreateDialogListener
            this.webView = webView
        }
    }
}
