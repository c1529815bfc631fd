/*
 * Binds layout_first_banner_actions to its single action button; inflate delegates to bind, and
 * bind records the root for getRoot.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.Button;

import androidx.viewbinding.ViewBinding;

public final class LayoutFirstBannerActionsBinding implements ViewBinding {
    public final Button firstBannerActionBtn;
    public LayoutFirstBannerActionsBinding(Button firstBannerActionBtn) {
        this.firstBannerActionBtn = firstBannerActionBtn;
    }

    /**
     * Only bind fills this; getRoot returns it.
     */
    private View root;

    @Override
    public View getRoot() {
        return root;
    }

    public static LayoutFirstBannerActionsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent adds the view to parent with addView, so parent must then be non-null.
     */
    public static LayoutFirstBannerActionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_first_banner_actions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A missing button id leaves firstBannerActionBtn null.
     */
    public static LayoutFirstBannerActionsBinding bind(View rootView) {
        LayoutFirstBannerActionsBinding binding = new LayoutFirstBannerActionsBinding(
                (Button) rootView.findViewById(R.id.firstBannerActionBtn));
        binding.root = rootView;
        return binding;
    }
}
