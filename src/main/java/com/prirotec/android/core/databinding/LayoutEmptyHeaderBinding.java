/*
 * Binds layout_empty_header, exposing its icon, title, description and extra button. inflate
 * builds the tree and delegates to bind, which finds the four views by id and then records the
 * root for getRoot.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class LayoutEmptyHeaderBinding implements ViewBinding {
    public final TextView emptyTopDesc;
    public final ImageView emptyTopIcon;
    public final TextView emptyTopTitle;
    public final Button topExtraBtn;
    public LayoutEmptyHeaderBinding(TextView emptyTopDesc, ImageView emptyTopIcon, TextView emptyTopTitle, Button topExtraBtn) {
        this.emptyTopDesc = emptyTopDesc;
        this.emptyTopIcon = emptyTopIcon;
        this.emptyTopTitle = emptyTopTitle;
        this.topExtraBtn = topExtraBtn;
    }

    /**
     * Stays null until bind assigns it, because the constructor takes only the child views.
     */
    private View root;

    @Override
    public View getRoot() {
        return root;
    }

    public static LayoutEmptyHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent requires a non-null parent. The view is attached with addView after
     * inflation, not by the inflater.
     */
    public static LayoutEmptyHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_empty_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A missing id yields a null field; no check fails here.
     */
    public static LayoutEmptyHeaderBinding bind(View rootView) {
        LayoutEmptyHeaderBinding binding = new LayoutEmptyHeaderBinding(
                (TextView) rootView.findViewById(R.id.emptyTopDesc),
                (ImageView) rootView.findViewById(R.id.emptyTopIcon),
                (TextView) rootView.findViewById(R.id.emptyTopTitle),
                (Button) rootView.findViewById(R.id.topExtraBtn));
        binding.root = rootView;
        return binding;
    }
}
