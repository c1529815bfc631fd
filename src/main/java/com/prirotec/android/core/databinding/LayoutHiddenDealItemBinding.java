package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.Button;

import androidx.viewbinding.ViewBinding;

/**
 * The root button is taken but not kept, so the binding holds no views.
 */
public final class LayoutHiddenDealItemBinding implements ViewBinding {
    public LayoutHiddenDealItemBinding(Button rootView) {
    }

    private View root;

    @Override
    public View getRoot() {
        return root;
    }

    public static LayoutHiddenDealItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutHiddenDealItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_hidden_deal_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutHiddenDealItemBinding bind(View rootView) {
        LayoutHiddenDealItemBinding binding = new LayoutHiddenDealItemBinding(
                (Button) rootView);
        binding.root = rootView;
        return binding;
    }
}
