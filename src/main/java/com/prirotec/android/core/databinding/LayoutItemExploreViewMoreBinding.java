/*
 * Binds the explore view-more item, a FrameLayout root holding one button. bind requires that
 * button, throwing a NullPointerException that names its resource if it is missing, then records
 * the root for getRoot. inflate builds the tree and passes it to bind.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirotec.android.R;

public final class LayoutItemExploreViewMoreBinding implements ViewBinding {
    public final Button exploreViewMore;
    public LayoutItemExploreViewMoreBinding(Button exploreViewMore) {
        this.exploreViewMore = exploreViewMore;
    }
    /**
     * The button and the root are kept; the root is checked for type and stored in the binding.
     */
    public static LayoutItemExploreViewMoreBinding bind(View rootView) {
        int id;
        // A break out of this block leaves id at R.id.exploreViewMore, the only lookup, so the
        // error message always names that view.
        missingId: {
            id = R.id.exploreViewMore;
            Button exploreViewMore = (Button) ViewBindings.findChildViewById(rootView, id);
            if (exploreViewMore == null) {
                break missingId;
            }
            // The cast supplies the stored root, and it rejects a root that is not a FrameLayout with
            // ClassCastException.
            FrameLayout frameLayout = (FrameLayout) rootView;
            LayoutItemExploreViewMoreBinding binding = new LayoutItemExploreViewMoreBinding(exploreViewMore);
            binding.root = frameLayout;
            return binding;
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Assigned only on bind's success path.
     */
    private View root;

    @Override
    public View getRoot() {
        return root;
    }

    public static LayoutItemExploreViewMoreBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent requires a non-null parent, which gets the view through addView.
     */
    public static LayoutItemExploreViewMoreBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_item_explore_view_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
