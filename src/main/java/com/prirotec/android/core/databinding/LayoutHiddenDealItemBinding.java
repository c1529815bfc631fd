/*
 * Binds layout_hidden_deal_item so callers can reach its undo button, with bind storing the root
 * for getRoot.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.Button;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the undo button of a hidden deal row.
 */
public final class LayoutHiddenDealItemBinding implements ViewBinding {
    public final Button hiddenDealUndoBtn;

    /**
     * The argument is stored as the undo button whatever its parameter name; bind passes the view
     * found under hiddenDealUndoBtn, not the root.
     */
    public LayoutHiddenDealItemBinding(Button rootView) {
        this.hiddenDealUndoBtn = rootView;
    }

    /**
     * bind sets this after construction, and getRoot returns it.
     */
    private View root;

    @Override
    public View getRoot() {
        return root;
    }

    public static LayoutHiddenDealItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true the parent must be non-null; addView attaches the inflated view.
     */
    public static LayoutHiddenDealItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_hidden_deal_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * An absent undo button id leaves hiddenDealUndoBtn null.
     */
    public static LayoutHiddenDealItemBinding bind(View rootView) {
        LayoutHiddenDealItemBinding binding = new LayoutHiddenDealItemBinding(
                (Button) rootView.findViewById(R.id.hiddenDealUndoBtn));
        binding.root = rootView;
        return binding;
    }
}
