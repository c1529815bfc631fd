package com.selviren.mobile.sdk.core.natives.fullscreen.dialog

import android.app.Activity
import android.app.Dialog
import android.app.DialogFragment
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.selviren.mobile.sdk.core.natives.permissions.PermissionsResultCallback
import com.selviren.mobile.sdk.util.ComponentDelegate
import com.selviren.mobile.sdk.web.browser.PermissionRequestRegistry
import com.selviren.mobile.sdk.component2.SdkComponent
import java.util.Arrays

/**
 * Fullscreen web view dialog based on the platform [DialogFragment]
 */
internal class FullscreenWebViewOldDialogFragment : DialogFragment(), FullscreenDialogAbstraction {

    /**
     * The dialog's [WebView]
     */
    override var webView: WebView? = null
    /**
     * Link to the component the dialog belongs to
     */
    override var parentComponent: SdkComponent? by ComponentDelegate()

    /**
     * The [DialogInterface] listener
     */
    override var dialogListener: DialogInterface? by ComponentDelegate()

    /**
     * The listener for the create event [OnCreateDialogListener]
     */
    override var onCreateDialogListener: OnCreateDialogListener? by ComponentDelegate()

    /**
     * Check if the fragment has a reference to be able to handle the permissions request
     */
    override fun canHandlePermissions(): Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // The host is required only on M and above, where requestPermissions is used.
        context != null && activity != null && host != null
    } else {
        context != null && activity != null
    }

    /**
     * Dismisses the dialog, allowing state loss when it is not showing
     */
    override fun dismiss() {
        // When the dialog is not showing, the dismissal is committed allowing state loss, so it
        // can run even after the state has been saved.
        if (isShowing()) {
            super.dismiss()
        } else {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Returns true if the dialog is showing
     */
    override fun isShowing(): Boolean = (isVisible || dialog?.isShowing == true)

    /**
     * Dialog cancel event
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Runs after the platform handling, so the listener sees a cancel that has already been
        // processed.
        dialogListener?.cancel()
    }

    /**
     * Ensure the dialog will be properly closed
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Dismissal happens only when both the web view and the create listener are missing,
        // because then there is nothing to build the dialog from.
        if (webView == null && onCreateDialogListener == null) {
            /** If the [WebView] was removed or not set before [onCreate] is called, the dialog can't be shown */
            dismiss()
        }
    }

    /**
     * Delegate the dialog creation to the [createDialog] function
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This throws if the fragment is not attached to a context.
        return createDialog(savedInstanceState, context!!, arguments)
    }

    /**
     * Unregister from the permissions controller
     */
    override fun onDestroy() {
        super.onDestroy()
        /** unregister this handler from the permissionsController */
        permissionsController?.unregisterHandler(this)
    }

    /**
     * Catch the dismiss event and notify [dialogListener]
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the platform dismissal, so the listener is notified once the dialog is gone.
        dialogListener?.dismiss()
    }

    /**
     * Register the permission request and delegate it
     */
    override fun onPermissionsRequired(permissions: Array<String>, resultCallback: PermissionsResultCallback) {
        // The callback is stored under the counter plus one before the counter is bumped, so the
        // key always matches the request code read from the counter in every branch below.
        PermissionRequestRegistry.permissionCallbacks.put(
            PermissionRequestRegistry.requestCodeCounter + 1,
            { areGranted: Boolean, _, _, _ ->
                resultCallback.onResult(areGranted)
            }
        )
        // From here on the counter holds this request's code; every deliverResult and
        // requestPermissions call below must read it after this increment.
        PermissionRequestRegistry.requestCodeCounter += 1

        /** Choose the proper context based on the SDK version */
        val contextToUse = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) context else activity

        /** Only if the context is available and the permissions are not granted call [requestPermissions] */
        if (contextToUse != null) {
            val permittedPermissions = PermissionRequestRegistry.getMissingPermissions(contextToUse, permissions)

            // An empty list means nothing is missing, so all permissions are reported granted at
            // once without asking the system.
            if (permittedPermissions.isEmpty()) {
                val permissionResults = IntArray(permissions.size)
                Arrays.fill(permissionResults, PackageManager.PERMISSION_GRANTED)
                PermissionRequestRegistry.onRequestPermissionsResult(
                    PermissionRequestRegistry.requestCodeCounter,
                    permissions,
                    permissionResults
                )
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The answer comes back through onRequestPermissionsResult under the same request
                // code.
                requestPermissions(permissions, PermissionRequestRegistry.requestCodeCounter)
            } else {
                // Below M there is no runtime prompt, so each permission is reported denied if it
                // is in the missing list and granted otherwise, in the same order as the request.
                val permissionResults = IntArray(permissions.size)
                permissions.forEachIndexed { index, permission ->
                    permissionResults[index] =
                        if (permittedPermissions.contains(permission)) PackageManager.PERMISSION_DENIED
                        else PackageManager.PERMISSION_GRANTED
                }
                PermissionRequestRegistry.onRequestPermissionsResult(
                    PermissionRequestRegistry.requestCodeCounter,
                    permissions,
                    permissionResults
                )
            }
        } else {
            /** Can't handle the permission request properly */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Without a context on M and above, the system request is still made and its
                // result arrives through onRequestPermissionsResult.
                requestPermissions(permissions, PermissionRequestRegistry.requestCodeCounter)
            } else {
                // Below M with no context, every permission is reported denied so the callback
                // still fires.
                val permissionResults = IntArray(permissions.size)
                Arrays.fill(permissionResults, PackageManager.PERMISSION_DENIED)
                PermissionRequestRegistry.onRequestPermissionsResult(
                    PermissionRequestRegistry.requestCodeCounter,
                    permissions,
                    permissionResults
                )
            }
        }
    }

    /**
     * Deliver the permission request back to the dialog
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Routes the result to the callback registered under this request code in
        // onPermissionsRequired.
        PermissionRequestRegistry.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Saves the [WebView] state together with the fragment state
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // The web view state is written into the same bundle before the fragment state is saved.
        webView?.saveState(outState)

        super.onSaveInstanceState(outState)
    }

    /**
     * Sets flag for enabling the dialog to be closed by backstack, device back-button or manually
     * or not
     *
     * @param isCancelable if the dialog's canceling should be enabled
     */
    override fun setIsCancelable(isCancelable: Boolean) {
        setCancelable(isCancelable)
    }

    /**
     * Show the fullscreen dialog - Fragment based
     */
    override fun show(activity: Activity, tag: String?): Boolean {
        if (activity is FragmentActivity) {
            show(activity.fragmentManager, tag)
        } else {
            show(activity.fragmentManager, tag)
        }
        // This always returns true, because the show call is made in every case.
        return true
    }

    /**
     * Showing immediately is not supported by this dialog
     */
    override fun showNow(activity: Activity, tag: String?): Boolean = false
}
