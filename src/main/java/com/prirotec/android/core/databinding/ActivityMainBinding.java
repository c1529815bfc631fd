package com.prirotec.android.core.databinding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Holds the main activity views. rootContainer is a separate CoordinatorLayout from rootView,
 * taken from the fragmentPos argument.
 */
public final class ActivityMainBinding implements ViewBinding {
    public final View bottomInsetView;
    public final BottomNavigationView bottomNavigation;
    public final View bottomSnackViewAnchor;
    public final CoordinatorLayout rootContainer;
    public final CoordinatorLayout rootView;

    /**
     * The last argument, fragmentPos, becomes rootContainer, so callers must pass the fragment
     * host layout last.
     */
    public ActivityMainBinding(CoordinatorLayout rootView, View bottomInsetView, BottomNavigationView bottomNavigation, View bottomSnackViewAnchor, CoordinatorLayout fragmentPos) {
        this.rootView = rootView;
        this.bottomInsetView = bottomInsetView;
        this.bottomNavigation = bottomNavigation;
        this.bottomSnackViewAnchor = bottomSnackViewAnchor;
        this.rootContainer = fragmentPos;
    }
}
