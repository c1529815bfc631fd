/*
 * Wraps the launch screen layout, whose root must be a RelativeLayout; inflate builds the view
 * tree and bind wraps it, exposing only the root.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityLaunchBinding implements ViewBinding {
    public final RelativeLayout rootView;

    /**
     * The logo ImageView that bind looks up is accepted here but not stored, so callers reach it
     * only through the root.
     */
    public ActivityLaunchBinding(RelativeLayout rootView, ImageView launchLogo) {
        this.rootView = rootView;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ActivityLaunchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityLaunchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.activity_launch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityLaunchBinding bind(View rootView) {
        return new ActivityLaunchBinding(
                (RelativeLayout) rootView,
                (ImageView) rootView.findViewById(R.id.launchLogo));
    }
}
