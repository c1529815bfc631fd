/*
 * Gives typed access to the main screen layout: a coordinator root, a bottom navigation bar, two
 * plain views used as bottom inset and snackbar anchor, and an inner coordinator container.
 * inflate creates the tree, and bind resolves each child by id and passes it into the constructor,
 * which also keeps the root.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityMainBinding implements ViewBinding {
    public final View bottomInsetView;
    public final BottomNavigationView bottomNavigation;
    public final View bottomSnackViewAnchor;
    public final CoordinatorLayout rootContainer;
    public final CoordinatorLayout rootView;

    /**
     * The fragmentPos argument lands in rootContainer; bind fills it with the view found under the
     * rootContainer id.
     */
    public ActivityMainBinding(CoordinatorLayout rootView, View bottomInsetView, BottomNavigationView bottomNavigation, View bottomSnackViewAnchor, CoordinatorLayout fragmentPos) {
        this.rootView = rootView;
        this.bottomInsetView = bottomInsetView;
        this.bottomNavigation = bottomNavigation;
        this.bottomSnackViewAnchor = bottomSnackViewAnchor;
        this.rootContainer = fragmentPos;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, a null parent throws NullPointerException from addView.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMainBinding bind(View rootView) {
        // Ids missing from the layout leave null fields rather than failing, while a root that is
        // not a CoordinatorLayout throws ClassCastException.
        return new ActivityMainBinding(
                (CoordinatorLayout) rootView,
                (View) rootView.findViewById(R.id.bottomInsetView),
                (BottomNavigationView) rootView.findViewById(R.id.bottomNavigation),
                (View) rootView.findViewById(R.id.bottomSnackViewAnchor),
                (CoordinatorLayout) rootView.findViewById(R.id.rootContainer));
    }
}
