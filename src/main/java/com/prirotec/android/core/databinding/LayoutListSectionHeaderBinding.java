/*
 * Binds layout_list_section_header to its title text. bind casts the root to RelativeLayout, finds
 * the text view and stores the root for getRoot.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class LayoutListSectionHeaderBinding implements ViewBinding {
    public final TextView sectionTitleText;
    public LayoutListSectionHeaderBinding(RelativeLayout rootView, TextView sectionTitleText) {
        this.sectionTitleText = sectionTitleText;
    }

    /**
     * bind assigns this after construction.
     */
    private View root;

    @Override
    public View getRoot() {
        return root;
    }

    public static LayoutListSectionHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is used for layout parameters only. A true attachToParent adds the view with
     * addView and needs a non-null parent.
     */
    public static LayoutListSectionHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_list_section_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A root that is not a RelativeLayout throws ClassCastException; an absent sectionTitleText id
     * yields a null field.
     */
    public static LayoutListSectionHeaderBinding bind(View rootView) {
        LayoutListSectionHeaderBinding binding = new LayoutListSectionHeaderBinding(
                (RelativeLayout) rootView,
                (TextView) rootView.findViewById(R.id.sectionTitleText));
        binding.root = rootView;
        return binding;
    }
}
