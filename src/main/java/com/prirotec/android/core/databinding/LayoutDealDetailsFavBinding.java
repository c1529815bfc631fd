/*
 * Holds the views of the deal extras row, a Space, a ProgressBar and a MaterialButton, with a
 * LinearLayout root exposed through getRoot. bind casts the root, looks up three children by ID
 * and passes them with the root by position to the constructor, which stores them in public final
 * fields.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

public final class LayoutDealDetailsFavBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout dealExtrasContainer;

    /**
     * A Space only takes up room in the layout and draws nothing.
     */
    @NonNull
    public final Space extraSpace;

    @NonNull
    public final ProgressBar extrasProgressBar;

    @NonNull
    public final MaterialButton sneakLargeFavBtn;

    /**
     * Four parameters are consumed by position. Each field takes the parameter named on the right
     * of its assignment, so the assignments show which view a field holds.
     */
    public LayoutDealDetailsFavBinding(@NonNull LinearLayout rootView,
            @NonNull Space dealExtrasContainer, @NonNull ProgressBar extraSpace,
            @NonNull MaterialButton extrasProgressBar) {
        this.rootView = rootView;
        this.dealExtrasContainer = rootView;
        this.extraSpace = dealExtrasContainer;
        this.extrasProgressBar = extraSpace;
        this.sneakLargeFavBtn = extrasProgressBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutDealDetailsFavBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true the view is added by addView, which needs a non-null parent.
     */
    public static LayoutDealDetailsFavBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_deal_details_fav, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A missing ID leaves null in its slot without an error here.
     */
    public static LayoutDealDetailsFavBinding bind(View rootView) {
        return new LayoutDealDetailsFavBinding(
                (LinearLayout) rootView,
                (Space) rootView.findViewById(R.id.extraSpace),
                (ProgressBar) rootView.findViewById(R.id.extrasProgressBar),
                (MaterialButton) rootView.findViewById(R.id.sneakLargeFavBtn));
    }
}
