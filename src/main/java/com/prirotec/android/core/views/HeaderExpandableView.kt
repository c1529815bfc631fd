/*
 * Vertical layout with a tappable title that expands and collapses a text section. The constructor
 * inflates the layout, applies the styled text attributes and wires the container's callbacks.
 * onLayoutUpdate turns the arrow with the expand fraction, while onToggle refreshes the title's
 * content description and announces the body or the title. The click handler,
 * updateContentDescription and the accessibility delegate all read expansion from the container's
 * percent, treating 1 as expanded.
 */
package com.prirotec.android.core.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.TextViewCompat
import com.prirotec.android.R
import com.prirotec.android.core.R.styleable
import com.prirotec.android.core.databinding.LayoutHeaderExpandableViewBinding
import com.prirotec.android.core.utils.helpers.ClickableViewDelegate

class HeaderExpandableView : LinearLayout {

    private val binding: LayoutHeaderExpandableViewBinding

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.layout_header_expandable_view, this)
        binding = LayoutHeaderExpandableViewBinding.bind(this)

        orientation = VERTICAL

        val typeArray =
            context.obtainStyledAttributes(attrs, styleable.HeaderExpandableView, 0, 0)

        // Index 3 is the text size in pixels, applied only when positive.
        val textSize =
            typeArray.getDimensionPixelSize(
                3,
                0
            )

        if (textSize > 0) {
            binding.expandableTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        }

        val textColor = typeArray.getColor(
            2,
            -1
        )

        if (textColor != -1) {
            binding.expandableTextView.setTextColor(textColor)
        }

        // Index 4 is the title; an empty string keeps the title from the layout.
        typeArray.getString(
            4
        )?.let {
            if (it.isNotEmpty()) {
                binding.expandableTitleTextView.text = it
            }
        }

        val textAppearance = typeArray.getResourceId(
            1,
            -1
        )

        if (textAppearance != -1) {
            // This is applied after size and color, so a style that defines them overrides the
            // values set above.
            TextViewCompat.setTextAppearance(binding.expandableTextView, textAppearance)
        }

        val lineHeight = typeArray.getDimensionPixelSize(
            0, 0
        )

        if (lineHeight > 0) {
            // Index 0 is added to the line spacing in pixels, with a multiplier of 1.
            binding.expandableTextView.setLineSpacing(lineHeight.toFloat(), 1f)
        }

        typeArray.recycle()

        // The root takes no clicks or focus; the title container handles interaction.
        isClickable = false

        isFocusable = false

        binding.expandableTitleContainer.setOnClickListener {
            with(binding.expandableContainer) {
                // Expands, animated, only from fully collapsed; any other fraction, including
                // mid-animation, collapses.
                setExpanded(percent == 0f, true)
            }
        }


        binding.expandableContainer.onLayoutUpdate = {
            binding.arrowIndicator.rotation = it * -180f
        }

        // When expanding, the body text is announced; when collapsing, the title's refreshed
        // content description is announced.
        binding.expandableContainer.onToggle = {
            updateContentDescription()
            announceForAccessibility(
                if (it) {
                    binding.expandableTextView.text
                } else {
                    binding.expandableTitleTextView.contentDescription
                }
            )
        }

        updateContentDescription()

        ViewCompat.setAccessibilityDelegate(
            binding.expandableTitleContainer,
            ExpandingHeaderDelegate()
        )
    }

    fun setExpandableText(str: String, htmlParser: Boolean = false) {

        with(binding.expandableTextView) {
            if (htmlParser) setHtmlFromString(str) else text = str
        }
    }

    fun setExpanded(expanded: Boolean) {

        with(binding.expandableContainer) {
            // Jumps without animation, so the arrow is set straight to the matching end rotation.
            setExpanded(expanded, false)
        }

        binding.arrowIndicator.rotation = if (expanded) -180f else 0f
    }

    fun updateContentDescription() {
        with(binding) {
            // Only a fully expanded container counts as expanded; a partial fraction reads as
            // collapsed.
            val isExpanded = binding.expandableContainer.percent == 1f

            // When expanded, the title with the expanded label and the body text are joined by the
            // concat_new_line format; when collapsed, only the title and the collapsed label are
            // used.
            expandableTitleTextView.contentDescription = if (isExpanded) {
                context.getString(
                    R.string.concat_new_line,
                    expandableTitleTextView.text.toString() + ", " +
                            context.getString(R.string.expanded),
                    expandableTextView.text
                )
            } else {
                expandableTitleTextView.text.toString() + ", " +
                        context.getString(R.string.collapsed)
            }
        }
    }

    /**
     * Accessibility delegate for the title container, used only when the host's parent is this
     * view; its action says hear less when fully expanded and hear more otherwise.
     */
    inner class ExpandingHeaderDelegate : ClickableViewDelegate() {
        override fun isCorrectType(host: View): Boolean {
            return host.parent is HeaderExpandableView
        }

        override fun getActionText(): String = context.getString(
            if (binding.expandableContainer.percent == 1f) R.string.hear_less else R.string.hear_more
        )
    }

}
