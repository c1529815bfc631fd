/*
 * Creates a binding for the toolbar layout, whose root is an AppBarLayout with a Toolbar child.
 * The inflate methods inflate the layout, optionally add it to a parent, and then call bind. bind
 * looks up the Toolbar by id and fails at once if it is missing.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.prirotec.android.R;

/**
 * A {@link ViewBinding} for the action bar toolbar layout
 */
public final class ToolbarActionbarBinding implements ViewBinding {

    @NonNull
    public final AppBarLayout rootView;

    /**
     * The {@code Toolbar} view associated with this layout
     */
    @NonNull
    public final Toolbar mainToolbar;

    public ToolbarActionbarBinding(@NonNull AppBarLayout rootView, @NonNull Toolbar mainToolbar) {
        this.rootView = rootView;
        this.mainToolbar = mainToolbar;
    }

    @Override
    @NonNull
    public AppBarLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarActionbarBinding bind(@NonNull View rootView) {
        Toolbar mainToolbar = ViewBindings.findChildViewById(rootView, R.id.mainToolbar);

        if (mainToolbar == null) {
            // Naming the missing id makes a layout mismatch show up here, at bind time, rather
            // than as a later null dereference.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.mainToolbar)));
        }

        // The cast assumes the bound view is the layout's root AppBarLayout. Any other view type
        // throws ClassCastException.
        return new ToolbarActionbarBinding((AppBarLayout) rootView, mainToolbar);
    }

    public static ToolbarActionbarBinding inflate(LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    public static ToolbarActionbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the inflated root. When attachToParent is true,
        // parent must be non-null, or addView fails.
        View root = inflater.inflate(R.layout.toolbar_actionbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
