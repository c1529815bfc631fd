package com.prirotec.android.core.databinding;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class LayoutImageThumbnailsBinding implements ViewBinding {
    public final RecyclerView imageThumbHorizontalList;
    /**
     * The root frame is not stored; only the thumbnail list is exposed.
     */
    public LayoutImageThumbnailsBinding(FrameLayout rootView, RecyclerView imageThumbHorizontalList) {
        this.imageThumbHorizontalList = imageThumbHorizontalList;
    }
}
