/*
 * Binds layout_header_expandable_view, an expandable header with a title, arrow indicator, HTML
 * text and an ExpandableRelativeLayout container. bind builds the binding from views looked up by
 * id, then fills in the title container and the root. Those two are set after construction, so
 * they are not final.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.prirotec.android.core.views.html.HtmlTextView;
import com.prirotec.android.ui.views.ExpandableRelativeLayout;

public final class LayoutHeaderExpandableViewBinding implements ViewBinding {
    public final ImageView arrowIndicator;
    public final ExpandableRelativeLayout expandableContainer;
    public final HtmlTextView expandableTextView;
    public final TextView expandableTitleTextView;
    /**
     * bind sets this after the constructor. It is held as a plain View and is null when its id is
     * absent.
     */
    public View expandableTitleContainer;
    public LayoutHeaderExpandableViewBinding(ImageView arrowIndicator, ExpandableRelativeLayout expandableContainer, HtmlTextView expandableTextView, RelativeLayout expandableLayout, TextView expandableTitleTextView) {
        this.arrowIndicator = arrowIndicator;
        this.expandableContainer = expandableContainer;
        this.expandableTextView = expandableTextView;
        this.expandableTitleTextView = expandableTitleTextView;
    }

    /**
     * Assigned last in bind and returned by getRoot.
     */
    private View root;

    @Override
    public View getRoot() {
        return root;
    }

    public static LayoutHeaderExpandableViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent needs a non-null parent, which receives the view through addView after
     * inflation.
     */
    public static LayoutHeaderExpandableViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_header_expandable_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The expandableContainer, expandableTextView and expandableLayout lookups are cast to
     * specific classes during the constructor call. A view of a different class under any of those
     * ids throws ClassCastException.
     */
    public static LayoutHeaderExpandableViewBinding bind(View rootView) {
        LayoutHeaderExpandableViewBinding binding = new LayoutHeaderExpandableViewBinding(
                (ImageView) rootView.findViewById(R.id.arrowIndicator),
                (ExpandableRelativeLayout) rootView.findViewById(R.id.expandableContainer),
                (HtmlTextView) rootView.findViewById(R.id.expandableTextView),
                (RelativeLayout) rootView.findViewById(R.id.expandableLayout),
                (TextView) rootView.findViewById(R.id.expandableTitleTextView));
        binding.expandableTitleContainer = rootView.findViewById(R.id.expandableTitleContainer);
        binding.root = rootView;
        return binding;
    }
}
