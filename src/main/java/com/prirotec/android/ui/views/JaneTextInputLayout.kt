/*
 * Extends the Material TextInputLayout with per-part activated styling, error clearing while
 * typing and its own autofill handling. The init block reads custom attributes, restyles the start
 * and end icons, and registers a listener that hooks a text watcher onto the edit text once it
 * attaches. Drawable-state changes and toggling the counter or helper text rerun
 * updateActiveState, which marks the icons, counter and helper as activated while focused if their
 * flag allows. Autofill reports and accepts text, but passes incoming text to autofillCallback
 * instead of writing it into the field.
 */
package com.prirotec.android.ui.views

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.autofill.AutofillValue
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.StyleRes
import androidx.core.view.ViewCompat
import com.google.android.material.textfield.TextInputLayout
import com.prirotec.android.R

/**
 * A possibly goofy version of a TextInputLayout.
 */
open class JaneTextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = R.attr.textInputStyle
) : TextInputLayout(context, attrs, defStyleAttr) {

    /**
     * Receives autofilled text; the default ignores it.
     */
    var autofillCallback: (text: CharSequence) -> Unit = { }

    /**
     * Tries the recursive search first, then an id lookup. It is declared before init, so
     * applyStyle can use it there.
     */
    val endImageView: ImageView = findEndIconView(this) ?: findViewById(R.id.text_input_end_icon)
    val startImageView = findViewById<ImageView>(R.id.text_input_start_icon)
    /**
     * Each flag is set once in init from styled attributes and decides whether that part may show
     * as activated.
     */
    private val activeEndIcon: Boolean
    private val activeStartIcon: Boolean
    private val activateCounter: Boolean
    private val activateHelper: Boolean

    /**
     * One object serves as both attach listener and text watcher.
     */
    private inner class AttachListener : TextInputLayout.OnEditTextAttachedListener, TextWatcher {

        override fun onEditTextAttached(textInputLayout: TextInputLayout) {
            editText?.addTextChangedListener(this)
            // Unregisters after the first attach, so an edit text attached later gets no watcher.
            removeOnEditTextAttachedListener(this)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(s: Editable?) {
            // The flag is checked on every change, so toggling clearErrorOnType takes effect at
            // once.
            if (clearErrorOnType) {
                isErrorEnabled = false
                error = null
            }
        }
    }

    /**
     * Clear the error as soon as the user tries to make it better.
     */
    var clearErrorOnType: Boolean

    /**
     * Searches the view hierarchy for the end icon, an image view with the end icon id whose
     * parent is a [FrameLayout].
     */
    private fun findEndIconView(view: View): ImageView? {
        // Searches depth-first in child order, checking the view itself first. The first match
        // wins, and null means no match was found.
        if (view.id == R.id.text_input_end_icon && view.parent is FrameLayout) {
            return view as ImageView
        }
        if (view is ViewGroup) {
            for (i in 0 until view.getChildCount()) {
                val endIcon = findEndIconView(view.getChildAt(i))
                if (endIcon != null) {
                    return endIcon
                }
            }
        }
        return null
    }

    init {
        val attachListener = AttachListener()
        // Defaults come from the textInputStyle theme attribute and the TextInputStyle style, not
        // from the defStyleAttr parameter.
        val tat = context.obtainStyledAttributes(
            attrs, R.styleable.JaneTextInputLayout, R.attr.textInputStyle, R.style.TextInputStyle
        )
        activeEndIcon = tat.getBoolean(R.styleable.JaneTextInputLayout_activeEndIconStyle, false)
        activeStartIcon =
            tat.getBoolean(R.styleable.JaneTextInputLayout_activeStartIconStyle, false)
        activateCounter = tat.getBoolean(R.styleable.JaneTextInputLayout_activeCounterStyle, false)
        activateHelper = tat.getBoolean(R.styleable.JaneTextInputLayout_activeHelperStyle, false)
        clearErrorOnType = tat.getBoolean(R.styleable.JaneTextInputLayout_clearErrorOnType, false)

        val startIconIconStyle =
            tat.getResourceId(R.styleable.JaneTextInputLayout_startIconAdditionalAttrib, 0)
        // A resource id of 0 means no extra icon style was given.
        if (startIconIconStyle != 0) {
            applyStyle(startImageView, startIconIconStyle)
        }

        val endIconAdditionalStyle =
            tat.getResourceId(R.styleable.JaneTextInputLayout_endIconAdditionalAttrib, 0)
        if (endIconAdditionalStyle != 0) {
            applyStyle(endImageView, endIconAdditionalStyle)
        }

        // Recycled only after every attribute has been read.
        tat.recycle()

        addOnEditTextAttachedListener(attachListener)
    }

    //=== autofill ===

    @TargetApi(Build.VERSION_CODES.O)
    override fun getAutofillType(): Int = if (ViewCompat.getImportantForAutofill(this).let {
            // Reports the text type only when this layout is explicitly marked important for
            // autofill.
            it == View.IMPORTANT_FOR_AUTOFILL_YES ||
                    it == View.IMPORTANT_FOR_AUTOFILL_YES_EXCLUDE_DESCENDANTS
        }
    ) {
        AUTOFILL_TYPE_TEXT
    } else {
        super.getAutofillType()
    }

    @TargetApi(Build.VERSION_CODES.O)
    override fun getAutofillValue(): AutofillValue? {
        // Null, so no value, when this layout is not important for autofill or has no edit text.
        var et = if (ViewCompat.isImportantForAutofill(this)) editText else null
        return et?.let {
            var text: CharSequence? = it.text
            // Example: a 100005-char text with a surrogate pair at indexes 99999 and 100000 is cut
            // to 99999 chars.
            if (text != null && text.length > 100000) {
                // cut to 100000 chars without splitting a surrogate pair
                val end = if (Character.isHighSurrogate(text[99999]) &&
                    Character.isLowSurrogate(text[100000])
                ) 99999 else 100000
                text = text.subSequence(0, end)
            }
            AutofillValue.forText(text)
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    override fun autofill(value: AutofillValue?) {
        // Non-text values and null are ignored.
        if (value?.isText == true) {
            val text = value.textValue
            autofillCallback.invoke(text)
        }
    }

    //=== widgets ===
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        updateActiveState()
    }

    override fun setCounterEnabled(enabled: Boolean) {
        super.setCounterEnabled(enabled)
        updateActiveState()
    }

    override fun setHelperTextEnabled(enabled: Boolean) {
        super.setHelperTextEnabled(enabled)
        updateActiveState()
    }

    private fun updateActiveState() {
        // With no edit text yet there is nothing to update. "Active" means the layout or its edit
        // text holds focus.
        val et = editText ?: return
        val active = isFocused || et.isFocused

        endImageView.isActivated = activeEndIcon && active
        startImageView.isActivated = activeStartIcon && active

        // The counter and helper views are looked up only while enabled; a view that is not found
        // is skipped.
        if (isCounterEnabled) {
            val counter: View? = findViewById(R.id.textinput_counter)
            counter?.isActivated = activateCounter && active
        }
        if (isHelperTextEnabled) {
            val helper: View? = findViewById(R.id.textinput_helper_text)
            helper?.isActivated = activateHelper && active
        }
    }

    companion object {
        /**
         * Applies scale type, padding, margins and size from a JaneTextInputIcon style to an icon.
         * Any attribute the style lacks keeps the icon's current value.
         */
        fun applyStyle(imageView: ImageView, @StyleRes resId: Int) {
            with(imageView) {
                context.obtainStyledAttributes(
                    resId,
                    R.styleable.JaneTextInputIcon
                ).apply {

                    if (hasValue(R.styleable.JaneTextInputIcon_android_scaleType)) {
                        // Maps the integer by position: 1 to 7 pick FIT_XY through CENTER_INSIDE,
                        // and any other value gives MATRIX.
                        scaleType = when (
                            getInt(
                                R.styleable.JaneTextInputIcon_android_scaleType,
                                ImageView.ScaleType.MATRIX.ordinal
                            )
                        ) {
                            1 -> ImageView.ScaleType.FIT_XY
                            2 -> ImageView.ScaleType.FIT_START
                            3 -> ImageView.ScaleType.FIT_CENTER
                            4 -> ImageView.ScaleType.FIT_END
                            5 -> ImageView.ScaleType.CENTER
                            6 -> ImageView.ScaleType.CENTER_CROP
                            7 -> ImageView.ScaleType.CENTER_INSIDE
                            else -> ImageView.ScaleType.MATRIX
                        }
                    }

                    // The current padding is read first so it can serve as the fallback for each
                    // side.
                    val paddingStart = paddingStart
                    val paddingTop = paddingTop
                    val paddingEnd = paddingEnd
                    val paddingBottom = paddingBottom
                    setPaddingRelative(
                        getDimensionPixelSize(
                            R.styleable.JaneTextInputIcon_android_paddingStart,
                            paddingStart
                        ),
                        getDimensionPixelSize(
                            R.styleable.JaneTextInputIcon_android_paddingTop,
                            paddingTop
                        ),
                        getDimensionPixelSize(
                            R.styleable.JaneTextInputIcon_android_paddingEnd,
                            paddingEnd
                        ),
                        getDimensionPixelSize(
                            R.styleable.JaneTextInputIcon_android_paddingBottom,
                            paddingBottom
                        )
                    )

                    (layoutParams as ViewGroup.MarginLayoutParams).apply {
                        // Requires the icon's layout params to be MarginLayoutParams. Width and
                        // height also fall back to their current values.
                        marginEnd = getDimensionPixelSize(
                            R.styleable.JaneTextInputIcon_android_layout_marginEnd,
                            marginEnd
                        )
                        marginStart = getDimensionPixelSize(
                            R.styleable.JaneTextInputIcon_android_layout_marginStart,
                            marginStart
                        )
                        width = getDimensionPixelSize(
                            R.styleable.JaneTextInputIcon_android_layout_width,
                            width
                        )
                        height = getDimensionPixelSize(
                            R.styleable.JaneTextInputIcon_android_layout_height,
                            height
                        )
                    }.also {
                        // Reassigning layoutParams makes the view request a new layout with the
                        // changed values.
                        layoutParams = it
                    }
                    // Recycled after every value has been applied.
                    recycle()
                }
            }
        }
    }

}
