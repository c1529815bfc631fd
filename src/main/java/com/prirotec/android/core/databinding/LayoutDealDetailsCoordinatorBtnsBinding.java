/*
 * Holds the add-to-bag button and a ConstraintLayout child from the coordinator button layout,
 * whose root is also a ConstraintLayout. inflate builds the view and optionally attaches it before
 * calling bind, which casts the root and finds both children by ID.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutDealDetailsCoordinatorBtnsBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button mainAddToBagBtn;

    @NonNull
    public final ConstraintLayout mainAddToBagContainer;

    /**
     * Stores the three arguments in the same order bind passes them: root, button, container.
     */
    public LayoutDealDetailsCoordinatorBtnsBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button mainAddToBagBtn, @NonNull ConstraintLayout mainAddToBagContainer) {
        this.rootView = rootView;
        this.mainAddToBagBtn = mainAddToBagBtn;
        this.mainAddToBagContainer = mainAddToBagContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static LayoutDealDetailsCoordinatorBtnsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches. addView does that when attachToParent is true and throws
     * NullPointerException for a null parent.
     */
    public static LayoutDealDetailsCoordinatorBtnsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_deal_details_coordinator_btns, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A missing ID leaves null in its field; a root of another type throws ClassCastException.
     */
    public static LayoutDealDetailsCoordinatorBtnsBinding bind(View rootView) {
        return new LayoutDealDetailsCoordinatorBtnsBinding(
                (ConstraintLayout) rootView,
                (Button) rootView.findViewById(R.id.mainAddToBagBtn),
                (ConstraintLayout) rootView.findViewById(R.id.mainAddToBagContainer));
    }
}
