/*
 * Collects a JaneDialog's settings in mutable properties and turns them into a ready JaneDialog or
 * a JaneDialogFragment. createDialog copies the properties straight onto the dialog and its views.
 * createFragment packs them into an argument Bundle under string keys, which JaneDialogFragment
 * reads back into a fresh builder before it calls createDialog. Buttons collect in buttonList
 * through withButton.
 */
package com.prirotec.android.ui.dialog

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.annotation.StringRes

class JaneDialogBuilder(
    val context: Context
) {
    var title: CharSequence? = null
    var content: CharSequence? = null
    var iconId: Int = 0
    var iconColor: Int = Color.BLACK
    var isCancelable = false
    var closeAfter = false
    var type: Int = 0
    /**
     * Only createFragment uses requestKey; createDialog ignores it.
     */
    var requestKey: String? = null

    /**
     * Not put in the fragment Bundle; createFragment assigns it to the fragment directly.
     */
    var clickListener: (Int) -> Boolean = { false }

    var buttonList = arrayListOf<DialogButton>()

    fun createDialog(): JaneDialog {
        val dialog = JaneDialog(context)
            .also { dialog ->
                dialog.setCancelable(isCancelable)
                dialog.closeOnDismiss = closeAfter
                val iconId = iconId
                val iconColor = iconColor
                val binding = dialog.binding
                binding.dialogIcon.run {
                    visibility = if (iconId != 0) View.VISIBLE else View.GONE
                    // The image and tint are set only for a nonzero id; with iconId 0 the view is
                    // GONE and left untouched.
                    if (visibility == View.VISIBLE) {
                        setImageResource(iconId)
                        imageTintList = ColorStateList.valueOf(iconColor)
                    }
                }
                // A local copy lets the compiler smart-cast the mutable property for the empty and
                // Spanned checks below.
                val content = content
                binding.dialogContent.run {
                    // Null or "" hides the view, but text is still assigned, so null clears old
                    // text.
                    visibility = if (!content.isNullOrEmpty()) View.VISIBLE else View.GONE
                    text = content

                    // Link spans react to taps only with LinkMovementMethod; a plain String keeps
                    // the default.
                    if (content is Spanned) {
                        movementMethod = LinkMovementMethod.getInstance()
                    }
                }

                dialog.setTitle(title)
                dialog.type = type
                dialog.clickListener = clickListener
            }

        // Buttons are added in the order they were put into buttonList.
        for (button in buttonList) {
            dialog.addButton(button.id, button.text, button.attrRes, button.isSuggested)
        }

        return dialog
    }

    fun createFragment(): JaneDialogFragment {
        val fragment = JaneDialogFragment()
        Bundle().apply {
            // These keys must match the ones JaneDialogFragment.onCreateDialog reads.
            putCharSequence("content", content)
            putCharSequence("title", title)
            putInt("icon", iconId)
            putInt("iconColor", iconColor)
            putBoolean("closeAfter", closeAfter)
            putBoolean("cancelable", isCancelable)
            putParcelableArrayList("buttonList", buttonList)
            putInt("dialogType", type)
            putString("dialogRequestKey", requestKey)
        }.also { fragment.arguments = it }
        fragment.clickListener = clickListener
        return fragment
    }

    /**
     * Resolves the string now with this builder's context; attrRes stays null, as in the other
     * overload, where id comes second.
     */
    fun withButton(id: Int, @StringRes textId: Int, isSuggested: Boolean) {
        DialogButton(
            id = id,
            isSuggested = isSuggested,
            text = context.getString(textId),
            attrRes = null
        ).also { buttonList.add(it) }
    }

    fun withButton(text: String, id: Int, isSuggested: Boolean) {
        DialogButton(
            id = id,
            isSuggested = isSuggested,
            text = text,
            attrRes = null
        ).also { buttonList.add(it) }
    }
}
