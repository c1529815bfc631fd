package com.prirotec.android.core.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.prirotec.android.core.views.html.HtmlTextView;
import com.prirotec.android.ui.views.ExpandableRelativeLayout;

/**
 * Holds the views of an expandable header built on an ExpandableRelativeLayout that holds HTML
 * text.
 */
public final class LayoutHeaderExpandableViewBinding implements ViewBinding {
    public final ImageView arrowIndicator;
    public final ExpandableRelativeLayout expandableContainer;
    public final HtmlTextView expandableTextView;
    public final TextView expandableTitleTextView;
    /**
     * The expandable layout argument is dropped; only the arrow, container and the two text views
     * are kept.
     */
    public LayoutHeaderExpandableViewBinding(ImageView arrowIndicator, ExpandableRelativeLayout expandableContainer, HtmlTextView expandableTextView, RelativeLayout expandableLayout, TextView expandableTitleTextView) {
        this.arrowIndicator = arrowIndicator;
        this.expandableContainer = expandableContainer;
        this.expandableTextView = expandableTextView;
        this.expandableTitleTextView = expandableTitleTextView;
    }
}
