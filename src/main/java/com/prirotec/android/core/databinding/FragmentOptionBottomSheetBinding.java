/*
 * Binds an option picker bottom sheet layout with a container, a list and a title. bind resolves
 * the three by id, passes them to the constructor by position and afterwards stores the root for
 * getRoot.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentOptionBottomSheetBinding implements ViewBinding {
    public final LinearLayout optionBottomSheetContainer;
    public final RecyclerView optionPickerRecyclerView;
    public final TextView optionPickerTitle;

    /**
     * Arguments fill fields by position: the parameter named rootView holds the view found under
     * optionBottomSheetContainer, which is kept apart from the root that bind stores.
     */
    public FragmentOptionBottomSheetBinding(LinearLayout rootView, RecyclerView optionBottomSheetContainer, TextView optionPickerRecyclerView) {
        this.optionBottomSheetContainer = rootView;
        this.optionPickerRecyclerView = optionBottomSheetContainer;
        this.optionPickerTitle = optionPickerRecyclerView;
    }

    private View root;

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentOptionBottomSheetBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentOptionBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_option_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentOptionBottomSheetBinding bind(View rootView) {
        // A missing id gives a null field, because findViewById returns null and casting null
        // succeeds.
        FragmentOptionBottomSheetBinding binding = new FragmentOptionBottomSheetBinding(
                (LinearLayout) rootView.findViewById(R.id.optionBottomSheetContainer),
                (RecyclerView) rootView.findViewById(R.id.optionPickerRecyclerView),
                (TextView) rootView.findViewById(R.id.optionPickerTitle));
        // root is set after construction, so getRoot returns null for instances made through the
        // constructor alone.
        binding.root = rootView;
        return binding;
    }
}
