/*
 * Rebuilds a JaneDialog from its argument Bundle whenever the fragment creates its dialog, by
 * filling a new JaneDialogBuilder and calling createDialog. Button clicks go through
 * innerListener, which posts the id as a fragment result when a request key was given and then
 * calls clickListener.
 */
package com.prirotec.android.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import androidx.core.os.BuildCompat
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult

@Suppress("DEPRECATION")
class JaneDialogFragment : DialogFragment() {

    /**
     * Set by JaneDialogBuilder.createFragment, not stored in arguments.
     */
    var clickListener: (Int) -> Boolean = { false }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // With null or empty arguments the builder keeps its defaults, such as no icon and no
        // buttons.
        val builder = JaneDialogBuilder(context)
        (arguments?.takeIf { !it.isEmpty })?.also { args ->
            builder.run {
                content = args.getCharSequence("content")
                title = args.getCharSequence("title")
                iconId = args.getInt("icon", 0)
                iconColor = args.getInt("iconColor", Color.BLACK)
                closeAfter = args.getBoolean("closeAfter", false)
                isCancelable = args.getBoolean("cancelable", false)
                // On Android 14 and up the typed BundleCompat getter is used; older versions use
                // the deprecated untyped one. A missing list becomes empty.
                buttonList = if (BuildCompat.isAtLeastU()) {
                    BundleCompat.getParcelableArrayList(
                        args,
                        "buttonList",
                        DialogButton::class.java
                    )
                } else {
                    args.getParcelableArrayList("buttonList")
                } ?: arrayListOf()

                type = args.getInt("dialogType", 0)
            }
        }

        // Every click then goes through innerListener.
        builder.clickListener = innerListener

        // DialogFragment applies its own cancelable flag to the dialog it shows, so it gets the
        // same value.
        setCancelable(builder.isCancelable)
        return builder.createDialog()
    }

    // DialogFragment puts its own dismiss listener on the dialog in place of JaneDialog's, so the
    // closeOnDismiss finish is done here.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if ((dialog as? JaneDialog)?.closeOnDismiss == true) activity?.finish()
    }

    // Publishes the clicked button id as a fragment result before delegating to clickListener.
    private val innerListener: (Int) -> Boolean = { buttonId ->
        arguments?.getString("dialogRequestKey")
            ?.also {
                // Listeners registered under the request key receive the id under
                // "janeDialogResult"; with no key nothing is posted, but clickListener still runs.
                setFragmentResult(
                    it, bundleOf("janeDialogResult" to buttonId)
                )
            }
        clickListener(buttonId)
    }
}
