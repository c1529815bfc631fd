/*
 * Binds layout_list_title, whose root is itself a TextView, so the binding holds only that root.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class LayoutListTitleBinding implements ViewBinding {
    public final TextView rootView;
    public LayoutListTitleBinding(TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    public TextView getRoot() {
        return rootView;
    }

    public static LayoutListTitleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null because addView is called on it.
     */
    public static LayoutListTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_list_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * No lookups run; the cast throws ClassCastException if the inflated root is not a TextView.
     */
    public static LayoutListTitleBinding bind(View rootView) {
        return new LayoutListTitleBinding(
                (TextView) rootView);
    }
}
