package com.prirotec.android.core.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.prirotec.android.core.views.SimpleVideoView;
import com.prirotec.android.ui.views.JaneRoundedImageView;

/**
 * Holds both an image and a video view; both stay referenced whichever one is used.
 */
public final class LayoutJaneAdBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final JaneRoundedImageView janeAdImage;
    public final SimpleVideoView janeAdVideo;
    public LayoutJaneAdBinding(FrameLayout rootView, JaneRoundedImageView janeAdImage, SimpleVideoView janeAdVideo) {
        this.rootView = rootView;
        this.janeAdImage = janeAdImage;
        this.janeAdVideo = janeAdVideo;
    }
}
