package com.prirotec.android.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import androidx.core.view.isVisible
import com.prirotec.android.kotlinx.findActivity
import com.prirotec.android.ui.UiToolkit
import com.prirotec.android.ui.databinding.LayoutJaneDialogBinding

/**
 * Dialog with an icon, a title and content.
 *
 * When [closeOnDismiss] is set, the `Activity` of its `Context` is finished on dismiss.
 */
class JaneDialog internal constructor(context: Context) : Dialog(context, 0) {
  // Binding.
  internal val binding = LayoutJaneDialogBinding.inflate(layoutInflater, null, false)
    .also {
      // Inflated with no parent and set as content as soon as the binding is created, before init
      // runs.
      setContentView(it.root)
    }

  // Public properties.
  var type = 0
  var clickListener: (Int) -> Boolean = { false } // Returning true keeps the dialog open after a button click.
  var closeOnDismiss: Boolean = false // Finish the `Activity` our `Context` belongs to if we have one.

  // The title view is hidden when the title is null or empty.
  override fun setTitle(title: CharSequence?) {
    // Empty or null titles hide the view instead of leaving blank space.
    binding.dialogTitle.isVisible = title?.isNotEmpty() == true
    binding.dialogTitle.text = title
  }
  /**
   * A titleId of 0 is treated as no title and hides the title view rather than being looked up.
   */
  override fun setTitle(titleId: Int) {
    setTitle(
      if (titleId != 0) {
        context.getString(titleId)
      } else {
        ""
      }
    )
  }

  /**
   * Adds a button under the content. A click goes to [clickListener]; unless that returns true,
   * the dialog is dismissed.
   */
  fun addButton(id: Int, text: String, @AttrRes attrRes: Int?, isSuggested: Boolean) {
    val style = attrRes ?: if (isSuggested) android.R.attr.buttonStyle else android.R.attr.borderlessButtonStyle
    val button = Button(context, null, style)
    button.id = id
    button.text = text
    button.setOnClickListener { if (!clickListener(id)) dismiss() }
    binding.dialogButtons.addView(button, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
  }

  init {
    // Finish the activity on dismiss, if we have one and it was requested.
    setOnDismissListener {
      // The flag is read at dismiss time, so setting closeOnDismiss after construction still
      // works; without an Activity in the context nothing is finished.
      context.findActivity()?.run { if (closeOnDismiss) finish() }
    }

    // Allow the [UiToolkit] to inject some of its own logic.
    UiToolkit.dialogCreatedListener(this)
  }
}
