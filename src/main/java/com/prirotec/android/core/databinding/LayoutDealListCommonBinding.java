/*
 * Wraps the layout_deal_list_common layout, whose root is a JaneSwipeRefreshLayout holding a
 * RecyclerView of deals. Inflating goes through bind, which requires the list view to exist and
 * throws otherwise. getRoot returns the refresh layout taken from the root.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirotec.android.R;
import com.prirotec.android.ui.views.JaneSwipeRefreshLayout;

public final class LayoutDealListCommonBinding implements ViewBinding {
    public final RecyclerView dealsRecyclerView;
    public final JaneSwipeRefreshLayout dealsRefreshLayout;
    public LayoutDealListCommonBinding(RecyclerView dealsRecyclerView, JaneSwipeRefreshLayout dealsRefreshLayout) {
        this.dealsRecyclerView = dealsRecyclerView;
        this.dealsRefreshLayout = dealsRefreshLayout;
    }
    /**
     * The labeled block runs the required lookup. On a miss, break skips to the throw with id
     * still holding R.id.dealsRecyclerView, so the error message names that view's resource. The
     * root must itself be the refresh layout, or the cast throws ClassCastException.
     */
    public static LayoutDealListCommonBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.dealsRecyclerView;
            RecyclerView dealsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (dealsRecyclerView == null) {
                break missingId;
            }
            JaneSwipeRefreshLayout dealsRefreshLayout = (JaneSwipeRefreshLayout) rootView;
            return new LayoutDealListCommonBinding(dealsRecyclerView, dealsRefreshLayout);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    private View root;

    @Override
    public View getRoot() {
        return dealsRefreshLayout;
    }

    public static LayoutDealListCommonBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true the parent must be non-null. The inflater uses the parent only for
     * layout parameters, and addView does the attaching.
     */
    public static LayoutDealListCommonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_deal_list_common, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
