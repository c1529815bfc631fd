/*
 * Turns a throwable into a user-facing message and shows it from an activity or fragment owner.
 * The message is shown as a toast, a snackbar or a dialog. The ErrorExtractor supplies the
 * UserError, and errors with code -2 are dropped. The owner must provide both a context and a
 * fragment manager, or nothing is shown, even for the toast and snackbar styles. Before anything
 * is shown, the owner's full-screen loading is turned off.
 */
package com.prirotec.android.core.utils.helpers

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.annotation.IntDef
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

import com.google.android.material.snackbar.Snackbar
import com.prirotec.android.R
import com.prirotec.android.api.data.Resource
import com.prirotec.android.core.activities.JaneBaseActivity
import com.prirotec.android.core.data.tracker.events.enums.DialogType
import com.prirotec.android.core.fragments.JaneBaseFragment
import com.prirotec.android.kotlinx.showAndReplace
import com.prirotec.android.kotlinx.showToast
import com.prirotec.android.ui.dialog.JaneDialogBuilder

class ErrorHandler(
    val owner: LifecycleOwner,
    private val errorExtractor: ErrorExtractor
) {

    @JvmOverloads
    fun showException(resource: Resource<*>, requestKey: String? = null) {
        // A resource that carries no throwable returns without showing anything.
        showException(requestKey = requestKey, throwable = resource.throwable ?: return)
    }

    @JvmOverloads
    fun showException(style: Int = STYLE_DIALOG, requestKey: String? = null, throwable: Throwable) {
        // These helpers return null for an owner that is neither of the listed kinds, and that
        // null ends the chain below silently.
        fun requireContext(): Context? = when (owner) {
            is Context -> owner
            is Fragment -> owner.context
            else -> null
        }

        // A fragment owner uses its child manager, so the dialog belongs to that fragment.
        fun requireFragmentManager(): FragmentManager? = when (owner) {
            is AppCompatActivity -> owner.supportFragmentManager
            is Fragment -> owner.childFragmentManager
            else -> null
        }

        fun resetProgress() {
            when (owner) {
                is JaneBaseActivity -> owner.setFullscreenLoading(false)
                is JaneBaseFragment -> owner.setFullScreenLoading(false)
            }
        }

        // A null result from the extractor also means nothing is shown.
        errorExtractor.extractUserError(throwable)?.let {
            //todo the ux can be improved here if we don't display any errors when it shouldn't be sent to the user
            // -2 marks an undefined error, which is not shown
            if (it.code != -2) {
                it
            } else {
                null
            }
        }?.let { userError ->
            requireContext()?.let { context ->
                requireFragmentManager()?.let {
                    // Loading is cleared only on this path, so dropped or unextractable errors
                    // leave any progress indicator as it was.
                    resetProgress()

                    val message = userError.message
                    when (style) {
                        STYLE_TOAST -> context.showToast(message, true)
                        STYLE_SNACKBAR -> {
                            // A fragment whose view is null (not yet created or already destroyed)
                            // gets no snackbar.
                            val view = when(owner) {
                                is Activity -> owner.findViewById<View?>(android.R.id.content)
                                is Fragment -> owner.view
                                else -> null
                            }
                            if(view != null) {
                                Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
                            }
                        }
                        else -> {
                            // STYLE_DIALOG, STYLE_CLOSE and any unlisted value all reach this
                            // branch. Only STYLE_CLOSE sets closeAfter. The dialog is shown under
                            // the tag "apiErrorDialog" on the manager found above.
                            JaneDialogBuilder(context).apply {
                                type = DialogType.ERROR.ordinal
                                withButton(0, R.string.ok, true)
                                content = message
                                title = userError.title
                                closeAfter = style == STYLE_CLOSE
                                this.requestKey = requestKey
                            }
                                .createFragment()
                                .showAndReplace(it, "apiErrorDialog")
                        }
                    }
                }
            }
        }
    }

    /**
     * The IntDef limits annotated parameters to the four constants below for lint.
     */
    companion object {
        /** any of [DialogStyle]. Default is [STYLE_DIALOG] */
        @Target(AnnotationTarget.VALUE_PARAMETER)
        @IntDef(STYLE_SNACKBAR, STYLE_DIALOG, STYLE_TOAST, STYLE_CLOSE)
        annotation class DialogStyle

        const val STYLE_DIALOG = 0
        const val STYLE_TOAST = 1
        const val STYLE_SNACKBAR = 2
        const val STYLE_CLOSE = 3
    }
}
