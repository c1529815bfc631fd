/*
 * Holds the button and message text of layout_explore_error_view, whose root is a LinearLayout.
 * bind checks that both children exist before building the binding, and the inflate overloads
 * produce the tree and pass it to bind.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirotec.android.R;

public final class LayoutExploreErrorViewBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Button emptyBtn;
    public final TextView emptyTextView;
    public LayoutExploreErrorViewBinding(LinearLayout rootView, Button emptyBtn, TextView emptyTextView) {
        this.rootView = rootView;
        this.emptyBtn = emptyBtn;
        this.emptyTextView = emptyTextView;
    }
    /**
     * Lookups run in order, and each sets id before searching, so a miss breaks out of the labeled
     * block with id on the view that failed. For example, if emptyBtn is found but emptyTextView
     * is not, the exception message names the emptyTextView resource. If emptyBtn is absent, the
     * search stops before emptyTextView is tried.
     */
    public static LayoutExploreErrorViewBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.emptyBtn;
            Button emptyBtn = (Button) ViewBindings.findChildViewById(rootView, id);
            if (emptyBtn == null) {
                break missingId;
            }
            id = R.id.emptyTextView;
            TextView emptyTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (emptyTextView == null) {
                break missingId;
            }
            // Reached only when both lookups succeed; a root of another class throws
            // ClassCastException here.
            LinearLayout linearLayout = (LinearLayout) rootView;
            return new LayoutExploreErrorViewBinding(linearLayout, emptyBtn, emptyTextView);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutExploreErrorViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Parent must be non-null when attachToParent is true, because addView is called on it.
     */
    public static LayoutExploreErrorViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_explore_error_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
