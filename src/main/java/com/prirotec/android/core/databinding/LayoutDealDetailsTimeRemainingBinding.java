/*
 * Binds the layout_deal_details_time_remaining layout to a holder of its two text views. The
 * inflate overloads create the view tree and pass it to bind, which looks up the views by id and
 * records the tree's root so getRoot can return it.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class LayoutDealDetailsTimeRemainingBinding implements ViewBinding {
    public final TextView dealAmtSoldTextView;
    public final TextView dealSaveTextView;
    public LayoutDealDetailsTimeRemainingBinding(TextView dealAmtSoldTextView, TextView dealSaveTextView) {
        this.dealAmtSoldTextView = dealAmtSoldTextView;
        this.dealSaveTextView = dealSaveTextView;
    }

    /**
     * Only bind sets this, after the constructor runs; getRoot returns whatever is stored here.
     */
    private View root;

    @Override
    public View getRoot() {
        return root;
    }

    public static LayoutDealDetailsTimeRemainingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated without attaching, so the parent only supplies layout parameters. The
     * view is then added with addView when attachToParent is true, which needs a non-null parent.
     */
    public static LayoutDealDetailsTimeRemainingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_deal_details_time_remaining, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * An id that is not found leaves the matching field null; nothing here checks for that.
     */
    public static LayoutDealDetailsTimeRemainingBinding bind(View rootView) {
        LayoutDealDetailsTimeRemainingBinding binding = new LayoutDealDetailsTimeRemainingBinding(
                (TextView) rootView.findViewById(R.id.dealAmtSoldTextView),
                (TextView) rootView.findViewById(R.id.dealSaveTextView));
        binding.root = rootView;
        return binding;
    }
}
