/*
 * Binds layout_home_collections_sticky_header to its header text view. bind casts the root to
 * LinearLayout, finds the text view and keeps the root for getRoot.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class LayoutHomeCollectionsStickyHeaderBinding implements ViewBinding {
    public final TextView headerTextView;
    public LayoutHomeCollectionsStickyHeaderBinding(LinearLayout rootView, TextView headerTextView) {
        this.headerTextView = headerTextView;
    }

    /**
     * bind fills this after the constructor returns.
     */
    private View root;

    @Override
    public View getRoot() {
        return root;
    }

    public static LayoutHomeCollectionsStickyHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout parameters during inflation. A true attachToParent adds the
     * view with addView and requires a non-null parent.
     */
    public static LayoutHomeCollectionsStickyHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_home_collections_sticky_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root cast throws ClassCastException if the layout's root is not a LinearLayout; a
     * missing headerTextView id gives a null field.
     */
    public static LayoutHomeCollectionsStickyHeaderBinding bind(View rootView) {
        LayoutHomeCollectionsStickyHeaderBinding binding = new LayoutHomeCollectionsStickyHeaderBinding(
                (LinearLayout) rootView,
                (TextView) rootView.findViewById(R.id.headerTextView));
        binding.root = rootView;
        return binding;
    }
}
