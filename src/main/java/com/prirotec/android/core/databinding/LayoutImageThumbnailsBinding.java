/*
 * Binds layout_image_thumbnails to its horizontal RecyclerView of thumbnails. The root is cast to
 * FrameLayout and then kept for getRoot.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class LayoutImageThumbnailsBinding implements ViewBinding {
    public final RecyclerView imageThumbHorizontalList;
    public LayoutImageThumbnailsBinding(FrameLayout rootView, RecyclerView imageThumbHorizontalList) {
        this.imageThumbHorizontalList = imageThumbHorizontalList;
    }

    /**
     * bind sets this after construction, and getRoot returns it.
     */
    private View root;

    @Override
    public View getRoot() {
        return root;
    }

    public static LayoutImageThumbnailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null; the view is attached by addView rather
     * than by the inflater.
     */
    public static LayoutImageThumbnailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_image_thumbnails, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root cast throws ClassCastException when the layout root is not a FrameLayout; an absent
     * list id leaves imageThumbHorizontalList null.
     */
    public static LayoutImageThumbnailsBinding bind(View rootView) {
        LayoutImageThumbnailsBinding binding = new LayoutImageThumbnailsBinding(
                (FrameLayout) rootView,
                (RecyclerView) rootView.findViewById(R.id.imageThumbHorizontalList));
        binding.root = rootView;
        return binding;
    }
}
