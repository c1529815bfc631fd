/*
 * Edits the value of one deal trait inside a text input layout, switching between typed text and a
 * read-only picker for list and date traits. Setting trait sets the input mode through
 * updateValues, then the hint and the end icon. A text watcher re-checks the end icon and
 * foreground bounds on every edit. Values come in through option, selectedDate or the
 * selectedOption setter and leave as a DtoSelectedOption. In picker mode a card foreground is
 * drawn over the layout, wired up through the drawable callback overrides.
 */
package com.prirotec.android.core.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.google.android.material.textfield.TextInputLayout
import com.prirotec.android.R
import com.prirotec.android.api.database.deals.DealTrait
import com.prirotec.android.api.database.deals.DealTraitOption
import com.prirotec.android.api.ext.isToday
import com.prirotec.android.api.services.dto.DtoSelectedOption
import com.prirotec.android.api.utils.DateFormatters
import com.prirotec.android.kotlinx.getThemeColor
import com.prirotec.android.kotlinx.lazyFast
import com.prirotec.android.ui.views.JaneTextInputLayout
import java.time.LocalDate

/**
 * Input field for a deal trait: free text for text traits, or a clickable picker for list and
 * date traits.
 */
class OptionSelectionView(
    context: Context, attrs: AttributeSet?
) : JaneTextInputLayout(
    context, attrs, R.attr.textInputStyle
), OptionView {
    /**
     * updateValues gets the new trait as an argument because the field still holds the old one.
     * The field is assigned before updateEndIcon, which reads trait. A null trait leaves the input
     * setup as it was.
     */
    override var trait: DealTrait? = null
        set(trait) {
            if (trait != null) {
                if (trait.isList || trait.isDateInput) {
                    updateValues(trait, isEditable = false)
                } else {
                    updateValues(trait, isEditable = true)
                }
            }
            field = trait

            // An optional trait puts its name into the trait_optional_field string; a required
            // trait uses its bare name; a null trait gives an empty hint.
            hint = if (trait?.isOptional == true) {
                context.getString(R.string.trait_optional_field, trait.name)
            } else {
                trait?.name.orEmpty()
            }
            updateEndIcon()
        }

    /**
     * Writing the text fires the text watcher, so a null option empties the field and refreshes
     * the end icon.
     */
    var option: DealTraitOption? = null
        set(option) {
            field = option
            editText?.setText(option?.valueText)
        }
    /**
     * Ignored unless the current trait is a date trait, so set trait first. A null value becomes
     * today, so after a successful set the field is never null. Today is shown as the R.string.now
     * text and any other day in DATE_FORMATTER form.
     */
    var selectedDate: LocalDate? = null
        set(value) {
            if (trait?.isDateInput != true) {
                return
            }
            val date = value ?: LocalDate.now()
            field = date
            editText?.setText(
                if (date.isToday()) {
                    context.getString(R.string.now)
                } else {
                    date.format(DateFormatters.DATE_FORMATTER)
                }
            )
        }

    private val cardForeground by lazyFast {
        ContextCompat.getDrawable(context, R.drawable.card_foreground)
    }
    private val pickerDelegate by lazyFast { PickerDelegate(this) }

    /**
     * Caches the applied mode so updateEndIcon only reconfigures on a change. Starting at
     * END_ICON_NONE means the first call always applies a mode.
     */
    private var internalIconMode = END_ICON_NONE
    /**
     * Read at construction so the clear button can get its original background back after other
     * modes set it to null.
     */
    private val endImageDefaultBackground: Drawable? = endImageView.background

    /**
     * The tint comes from the theme's colorControlSecondary, with 0 if the attribute is missing.
     */
    private fun setEndDrawableWithTint(@DrawableRes drawable: Int) {
        endIconMode = TextInputLayout.END_ICON_CUSTOM
        setEndIconDrawable(drawable)
        setEndIconTintList(ColorStateList.valueOf(context.getThemeColor(R.attr.colorControlSecondary, 0)))
    }

    fun updateEndIcon() {
        // The first match wins. For a date trait set to yesterday the text is not empty, so the
        // clear icon shows; tapping it resets the date to today, which brings back the chevron.
        val iconMode = when {
            trait?.isList == true -> END_ICON_DROPDOWN_MENU
            trait?.isDateInput == true && selectedDate?.isToday() == true -> END_ICON_DROPDOWN_MENU
            editText?.text?.isNotEmpty() == true -> END_ICON_CLEAR_TEXT
            else -> END_ICON_CUSTOM
        }
        if (internalIconMode != iconMode) {
            when (iconMode) {
                END_ICON_DROPDOWN_MENU -> {
                    setEndDrawableWithTint(R.drawable.ic_chevron_down_regular)
                    endIconContentDescription = null
                    setEndIconOnClickListener(null)
                    endImageView.background = null
                }
                END_ICON_CLEAR_TEXT -> {
                    setEndDrawableWithTint(R.drawable.ic_cancel)
                    endIconContentDescription = context.getString(R.string.clear_selection)
                    setEndIconOnClickListener {
                        // Date traits reset to today rather than to no value. Other traits clear
                        // the option, which empties the text.
                        if (trait?.isDateInput == true) {
                            selectedDate = LocalDate.now()
                        } else {
                            option = null
                        }
                        requestFocus()
                        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    }
                    endImageView.background = endImageDefaultBackground
                }
                END_ICON_CUSTOM -> {
                    // Custom mode with no drawable shows no icon at all.
                    endIconDrawable = null
                    endIconContentDescription = null
                    setEndIconOnClickListener(null)
                    endImageView.background = null
                }
            }
            internalIconMode = iconMode
        }
    }

    /** Hides the hint text from accessibility services while the field is still empty. */
    class PickerDelegate(layout: OptionSelectionView) : TextInputLayout.AccessibilityDelegate(layout) {
        val layout: TextInputLayout = layout

        override fun onInitializeAccessibilityNodeInfo(
            host: View, info: AccessibilityNodeInfoCompat
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // The hint is dropped only while the text is empty.
            if (layout.editText?.text.isNullOrEmpty()) {
                info.hintText = null
                info.isShowingHintText = false
            }
        }
    }

    /**
     * Each assignment detaches the old drawable (no callback, unscheduled) and attaches the new
     * one with this view as its callback, so its invalidations pass verifyDrawable. Assigning the
     * same instance again does nothing.
     */
    private var foregroundCompat: Drawable? = null
        set(value) {
            val oldValue = field
            if (oldValue === value) {
                return
            }

            if (oldValue != null) {
                oldValue.callback = null
                unscheduleDrawable(oldValue)
            }

            field = value

            if (value != null) {
                value.callback = this
                if (value.isStateful) {
                    value.state = drawableState
                }
            }

            requestLayout()
            invalidate()
        }

    init {
        isEndIconCheckable = false
        // Without this the layout skips draw() and the foreground would never be painted.
        setWillNotDraw(false)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Drawn after super, so the foreground sits on top of the children.
        foregroundCompat?.draw(canvas)
    }

    /**
     * This and the next two overrides pass the hotspot, state and jump calls on to the foreground,
     * so its pressed effect follows the layout.
     */
    override fun drawableHotspotChanged(x: Float, y: Float) {
        super.drawableHotspotChanged(x, y)
        foregroundCompat?.setHotspot(x, y)
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        foregroundCompat?.takeIf { it.isStateful }?.let {
            it.state = drawableState
        }
    }

    override fun jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState()
        foregroundCompat?.jumpToCurrentState()
    }

    override fun verifyDrawable(who: Drawable): Boolean {
        return super.verifyDrawable(who) || who === foregroundCompat
    }

    /**
     * The edit text exists only after inflation, so the watcher is added here. Any edit clears the
     * error and updates the icon and foreground bounds.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                isErrorEnabled = false
                updateEndIcon()
                updateForegroundBounds()
            }
        })
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        updateForegroundBounds()
    }

    fun updateForegroundBounds() {
        // With empty text and the hint enabled, the top edge moves down by the top margin of the
        // edit text's parent, or by 0 if the parent has no margin params. With a 16 px margin the
        // bounds become (0, 16, width, height).
        val foreground = foregroundCompat ?: return
        val top = if (editText?.text.isNullOrEmpty() && isHintEnabled) {
            editText?.parent
                ?.let { (it as? View)?.layoutParams }
                ?.let { (it as? MarginLayoutParams)?.topMargin ?: 0 }
                ?: 0
        } else {
            0
        }
        // Bounds are set only when empty or when the top edge has changed.
        if (foreground.bounds.isEmpty || foreground.bounds.top != top) {
            foreground.setBounds(0, top, width, height)
        }
    }

    fun updateValues(trait: DealTrait, isEditable: Boolean) {
        editText?.apply {
            // Editable traits take plain text, or email text when textFormat is "Email". Picker
            // traits get TYPE_NULL, and the edit text cannot be focused, clicked or enabled.
            inputType = if (isEditable) {
                when {
                    trait.textFormat == "Email" -> InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    else -> InputType.TYPE_CLASS_TEXT
                }
            } else {
                InputType.TYPE_NULL
            }
            isFocusable = isEditable
            isFocusableInTouchMode = isEditable
            isLongClickable = isEditable
            isClickable = isEditable
            isCursorVisible = isEditable
            isEnabled = isEditable
            ViewCompat.setImportantForAccessibility(
                this,
                if (isEditable) {
                    View.IMPORTANT_FOR_ACCESSIBILITY_YES
                } else {
                    // Described by the outer view instead
                    View.IMPORTANT_FOR_ACCESSIBILITY_NO
                }
            )
        }
        // Only the picker mode shows the card foreground.
        foregroundCompat = if (isEditable) {
            null
        } else {
            cardForeground
        }
        // Focus and accessibility go the other way round: in picker mode the layout itself is
        // focusable and described, not the edit text.
        isFocusable = !isEditable
        ViewCompat.setImportantForAccessibility(
            this,
            if (isEditable) {
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
            } else {
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
            }
        )
        ViewCompat.setAccessibilityDelegate(
            this, if (isEditable) null else pickerDelegate
        )

        // A maxLength above 0 adds a length filter and a matching counter. A null or 0 limit, or
        // picker mode, removes the counter and every filter.
        if (isEditable && (trait.maxLength ?: 0) > 0) {
            editText?.filters = arrayOf(InputFilter.LengthFilter(trait.maxLength!!))
            isCounterEnabled = true
            counterMaxLength = trait.maxLength!!
        } else {
            isCounterEnabled = false
            editText?.filters = emptyArray()
        }
    }

    /**
     * Returns null without a trait. A list option comes first, then a date, then trimmed text for
     * text traits. A list trait with no option or a date trait with no date falls through and
     * gives null unless the trait is also a text input.
     */
    override var selectedOption: DtoSelectedOption?
        get() = trait?.let { trait ->
            val traitId = trait.traitId

            if (trait.isList && option != null) {
                return DtoSelectedOption(traitId, option?.optionId, null)
            }

            if (trait.isDateInput && selectedDate != null) {
                return DtoSelectedOption(
                    traitId, null, selectedDate?.format(DateFormatters.DATE_FORMATTER)
                )
            }

            return if (trait.isTextInput) {
                DtoSelectedOption(
                    traitId, null, editText?.text?.trim()?.toString()
                )
            } else {
                null
            }
        }
        set(option) {
            // A missing or unparseable date value falls back to today. A list value is matched by
            // optionId against the trait's options, and no match clears the option. Any other
            // trait takes the text as given.
            trait?.run {
                val value = option?.valueText
                if (isDateInput) {
                    val date = try {
                        LocalDate.parse(value, DateFormatters.DATE_FORMATTER)
                    } catch (e: Exception) {
                        LocalDate.now()
                    }
                    selectedDate = date
                } else if (isList) {
                    this@OptionSelectionView.option =
                        options?.firstOrNull { it.optionId == option?.valueId }
                } else {
                    editText?.setText(value)
                }
            }
        }
}
