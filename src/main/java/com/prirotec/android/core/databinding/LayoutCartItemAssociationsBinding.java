/*
 * Wraps a LinearLayout that carries a TextView, a RecyclerView and a second TextView, giving
 * callers those three children without lookups. inflate builds the view and optionally attaches
 * it, then defers to bind, which casts the root and finds each child by ID; getRoot returns that
 * LinearLayout.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class LayoutCartItemAssociationsBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView cartItemAssociationsDivider;

    /**
     * Only the reference lives here; the list shows items once the caller assigns an adapter.
     */
    @NonNull
    public final RecyclerView cartItemAssociationsRv;

    @NonNull
    public final TextView cartItemAssociationsTv;

    public LayoutCartItemAssociationsBinding(@NonNull LinearLayout rootView,
            @NonNull TextView cartItemAssociationsDivider,
            @NonNull RecyclerView cartItemAssociationsRv,
            @NonNull TextView cartItemAssociationsTv) {
        this.rootView = rootView;
        this.cartItemAssociationsDivider = cartItemAssociationsDivider;
        this.cartItemAssociationsRv = cartItemAssociationsRv;
        this.cartItemAssociationsTv = cartItemAssociationsTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutCartItemAssociationsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attaching is done by addView rather than by the inflater, so the view is added once.
     * attachToParent true with a null parent throws NullPointerException.
     */
    public static LayoutCartItemAssociationsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_cart_item_associations, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root has to be a LinearLayout or the cast fails with ClassCastException; any ID not
     * found yields null in its field.
     */
    public static LayoutCartItemAssociationsBinding bind(View rootView) {
        return new LayoutCartItemAssociationsBinding(
                (LinearLayout) rootView,
                (TextView) rootView.findViewById(R.id.cartItemAssociationsDivider),
                (RecyclerView) rootView.findViewById(R.id.cartItemAssociationsRv),
                (TextView) rootView.findViewById(R.id.cartItemAssociationsTv));
    }
}
