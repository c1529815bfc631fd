package com.selviren.mobile.sdk.core.natives.fullscreen.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.core.natives.permissions.PermissionsResultCallback
import com.selviren.mobile.sdk.util.ComponentDelegate
import com.selviren.mobile.sdk.web.browser.PermissionRequestRegistry

/**
 * A wrapper around the [DialogFragment] implementation to use for full-screen WebView dialogs
 */
@Suppress("DEPRECATION")
internal class FullscreenWebViewDialogFragment : DialogFragment(), FullscreenDialogAbstraction {

    /**
     * WebView used in the dialog
     */
    override var webView: WebView? = null

    /**
     * The parent component of this dialog
     */
    override var parentComponent: SdkComponent? by ComponentDelegate()

    /**
     * Receives the cancel and dismiss events of this dialog
     */
    override var dialogListener: DialogInterface? by ComponentDelegate()

    /**
     * Listener that customizes the behavior of the fullscreen-dialog
     */
    override var onCreateDialogListener: OnCreateDialogListener? by ComponentDelegate()

    /**
     * Requesting permissions through the fragment needs it attached to a host.
     */
    public override fun canHandlePermissions(): Boolean =
        context != null && activity != null && host != null

    public override fun dismiss() {
        // dismiss() commits normally; when not showing, the state-loss variant is used so a call
        // after state is saved does not throw.
        if (isShowing()) {
            super.dismiss()
        } else {
            super.dismissAllowingStateLoss()
        }
    }

    /**
     * Changes the cancellability of the dialog
     */
    override fun setIsCancelable(isCancelable: Boolean) {
        this.setCancelable(isCancelable)
    }

    /**
     * Tells if the dialog is currently being shown
     */
    override fun isShowing(): Boolean {
        // isVisible alone can be false while the window is still up, so the dialog's own state is
        // also checked.
        return this.isVisible || this.dialog?.isShowing == true
    }

    /**
     * Forward the cancel event to the [dialogListener]
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dialogListener?.cancel()
    }

    /**
     * Dismiss the dialog if neither a WebView nor an [OnCreateDialogListener] is set
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a WebView or a listener there is nothing to build the dialog from, so it closes
        // immediately.
        if (webView == null && onCreateDialogListener == null) dismiss()
    }

    /**
     * Creates the dialog from the saved state and the fragment arguments
     */
    public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        return createDialog(savedInstanceState, context, this.arguments)
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Removes this dialog as a permission handler so the controller stops holding a destroyed
        // fragment.
        permissionsController?.unregisterHandler(this)
    }

    /**
     * Let the [dialogListener] receive the dismiss event.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dialogListener?.dismiss()
    }

    /**
     * Queries all the required permissions
     */
    public override fun onPermissionsRequired(permissions: Array<String>, resultCallback: PermissionsResultCallback) {
        // Each request takes a fresh code from the shared counter, so results coming back through
        // onRequestPermissionsResult are routed to the handler registered for that code.
        PermissionRequestRegistry.permissionCallbacks[++PermissionRequestRegistry.requestCodeCounter] = { granted, _, _, _ ->
            resultCallback.onResult(granted)
        }

        val host = this
        val requestCode = PermissionRequestRegistry.requestCodeCounter

        val ungranted = host.context?.let {
            PermissionRequestRegistry.getMissingPermissions(it, permissions)
        }

        // A null context yields null here, so the system request path is taken; an empty list
        // means every permission is already granted and the callback fires at once with all
        // PERMISSION_GRANTED.
        if (ungranted != null && ungranted.isEmpty()) {
            PermissionRequestRegistry.onRequestPermissionsResult(
                requestCode = requestCode,
                permissions = permissions,
                grantResults = IntArray(permissions.size).apply { fill(PackageManager.PERMISSION_GRANTED) }
            )
        } else {
            host.requestPermissions(permissions, requestCode)
        }
    }

    @Suppress("OVERRIDE_DEPRECATION")
    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionRequestRegistry.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Save the internal state of the WebView
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Saved before super so the WebView's state lands in the same bundle later passed to
        // onCreateDialog.
        webView?.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Shows the dialog only if requested from a [FragmentActivity]
     */
    override fun show(activity: Activity, tag: String?): Boolean {
        // The support fragment manager exists only on FragmentActivity; false tells the caller
        // nothing was shown.
        return if (activity is FragmentActivity) {
            show(activity.supportFragmentManager, tag)
            true
        } else false
    }

    /**
     * Shows the dialog immediately only if requested from a [FragmentActivity]
     */
    override fun showNow(activity: Activity, tag: String?): Boolean {
        return if (activity is FragmentActivity) {
            showNow(activity.supportFragmentManager, tag)
            true
        } else false
    }
}
