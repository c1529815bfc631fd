/*
 * Holds the title and three buttons of one cart variant row inside a LinearLayout. Every path to a
 * binding goes through bind, which casts the root and finds each child by ID. getRoot returns that
 * LinearLayout so the row can be added to a container.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutCartVariantOptionBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final Button cartVariantAmountBtn;

    @NonNull
    public final Button cartVariantEditBtn;

    @NonNull
    public final Button cartVariantRemoveBtn;

    @NonNull
    public final TextView cartVariantTitle;

    /**
     * Arguments are stored by position in the same order bind passes them: root, amount, edit,
     * remove, title.
     */
    public LayoutCartVariantOptionBinding(@NonNull LinearLayout rootView,
            @NonNull Button cartVariantAmountBtn, @NonNull Button cartVariantEditBtn,
            @NonNull Button cartVariantRemoveBtn, @NonNull TextView cartVariantTitle) {
        this.rootView = rootView;
        this.cartVariantAmountBtn = cartVariantAmountBtn;
        this.cartVariantEditBtn = cartVariantEditBtn;
        this.cartVariantRemoveBtn = cartVariantRemoveBtn;
        this.cartVariantTitle = cartVariantTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Without a parent the root's layout_* attributes are dropped and the row is returned
     * detached.
     */
    public static LayoutCartVariantOptionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches. addView does, only when attachToParent is true, and it needs a
     * non-null parent.
     */
    public static LayoutCartVariantOptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_cart_variant_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A missing ID leaves null in its field; a root that is not a LinearLayout throws
     * ClassCastException.
     */
    public static LayoutCartVariantOptionBinding bind(View rootView) {
        return new LayoutCartVariantOptionBinding(
                (LinearLayout) rootView,
                (Button) rootView.findViewById(R.id.cartVariantAmountBtn),
                (Button) rootView.findViewById(R.id.cartVariantEditBtn),
                (Button) rootView.findViewById(R.id.cartVariantRemoveBtn),
                (TextView) rootView.findViewById(R.id.cartVariantTitle));
    }
}
