/*
 * Binds layout_item_error to its error text view. bind casts the root to Button, finds the text
 * view and keeps the root for getRoot.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.Button;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class LayoutItemErrorBinding implements ViewBinding {
    public final TextView detailsErrorView;
    public LayoutItemErrorBinding(Button rootView, TextView detailsErrorView) {
        this.detailsErrorView = detailsErrorView;
    }

    /**
     * bind sets this after construction.
     */
    private View root;

    @Override
    public View getRoot() {
        return root;
    }

    public static LayoutItemErrorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Parent must be non-null when attachToParent is true, because addView is called on it.
     */
    public static LayoutItemErrorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_item_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root cast throws ClassCastException if the layout root is not a Button; an absent
     * detailsErrorView id leaves the field null.
     */
    public static LayoutItemErrorBinding bind(View rootView) {
        LayoutItemErrorBinding binding = new LayoutItemErrorBinding(
                (Button) rootView,
                (TextView) rootView.findViewById(R.id.detailsErrorView));
        binding.root = rootView;
        return binding;
    }
}
