/*
 * Binds layout_jane_ad, a FrameLayout holding a rounded image view and a SimpleVideoView. Every
 * inflate path ends in bind, which casts the root and finds both children by id. getRoot returns
 * the stored FrameLayout.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.prirotec.android.core.views.SimpleVideoView;
import com.prirotec.android.ui.views.JaneRoundedImageView;

public final class LayoutJaneAdBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final JaneRoundedImageView janeAdImage;
    public final SimpleVideoView janeAdVideo;
    public LayoutJaneAdBinding(FrameLayout rootView, JaneRoundedImageView janeAdImage, SimpleVideoView janeAdVideo) {
        this.rootView = rootView;
        this.janeAdImage = janeAdImage;
        this.janeAdVideo = janeAdVideo;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static LayoutJaneAdBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent calls addView on parent, which then must be non-null.
     */
    public static LayoutJaneAdBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_jane_ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Missing ids become null fields; a root other than a FrameLayout throws ClassCastException.
     */
    public static LayoutJaneAdBinding bind(View rootView) {
        return new LayoutJaneAdBinding(
                (FrameLayout) rootView,
                (JaneRoundedImageView) rootView.findViewById(R.id.janeAdImage),
                (SimpleVideoView) rootView.findViewById(R.id.janeAdVideo));
    }
}
