/*
 * Binds an order confirmation layout with a done image, a list and a top bar. bind finds the three
 * by id, passes them to the constructor by position and then stores the root that getRoot returns.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentOrderConfirmationBinding implements ViewBinding {
    public final ImageView confirmationDoneBtn;
    public final RecyclerView confirmationRecyclerView;
    public final LinearLayout confirmationTopBar;

    /**
     * Values land by position: the parameter named rootView holds the done image, and
     * confirmationRecyclerView holds the top bar.
     */
    public FragmentOrderConfirmationBinding(ImageView rootView, RecyclerView confirmationDoneBtn, LinearLayout confirmationRecyclerView) {
        this.confirmationDoneBtn = rootView;
        this.confirmationRecyclerView = confirmationDoneBtn;
        this.confirmationTopBar = confirmationRecyclerView;
    }

    private View root;

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentOrderConfirmationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentOrderConfirmationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null, since addView is called on it.
        View root = inflater.inflate(R.layout.fragment_order_confirmation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentOrderConfirmationBinding bind(View rootView) {
        FragmentOrderConfirmationBinding binding = new FragmentOrderConfirmationBinding(
                (ImageView) rootView.findViewById(R.id.confirmationDoneBtn),
                (RecyclerView) rootView.findViewById(R.id.confirmationRecyclerView),
                (LinearLayout) rootView.findViewById(R.id.confirmationTopBar));
        // Only bind assigns root, so getRoot returns null for an instance made directly.
        binding.root = rootView;
        return binding;
    }
}
