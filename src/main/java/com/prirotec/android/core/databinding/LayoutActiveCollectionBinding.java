/*
 * Binds an active collection section: a title text, a nested list binding and a view-all text.
 * bind builds the nested binding from the child under the collectionViewPager id, passes the three
 * values by position and then stores the root for getRoot.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class LayoutActiveCollectionBinding implements ViewBinding {
    public final TextView collectionTitle;
    public final LayoutActiveCollectionListBinding collectionViewPager;
    public final TextView viewAllBtn;

    /**
     * By position, rootView holds the title, collectionTitle holds the nested binding and
     * collectionViewPager holds the view-all text.
     */
    public LayoutActiveCollectionBinding(TextView rootView, LayoutActiveCollectionListBinding collectionTitle, TextView collectionViewPager) {
        this.collectionTitle = rootView;
        this.collectionViewPager = collectionTitle;
        this.viewAllBtn = collectionViewPager;
    }

    private View root;

    @Override
    public View getRoot() {
        return root;
    }

    public static LayoutActiveCollectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Unlike the one-argument form, this overload always attaches, so parent must be non-null.
     */
    public static LayoutActiveCollectionBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, true);
    }

    public static LayoutActiveCollectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_active_collection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutActiveCollectionBinding bind(View rootView) {
        LayoutActiveCollectionBinding binding = new LayoutActiveCollectionBinding(
                (TextView) rootView.findViewById(R.id.collectionTitle),
                LayoutActiveCollectionListBinding.bind(rootView.findViewById(R.id.collectionViewPager)),
                (TextView) rootView.findViewById(R.id.viewAllBtn));
        // root is assigned after construction, so getRoot returns null for instances built
        // directly.
        binding.root = rootView;
        return binding;
    }
}
