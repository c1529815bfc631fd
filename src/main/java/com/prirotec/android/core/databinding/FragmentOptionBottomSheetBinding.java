package com.prirotec.android.core.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the option picker bottom sheet views: the container, the option list and the title.
 */
public final class FragmentOptionBottomSheetBinding implements ViewBinding {
    public final LinearLayout optionBottomSheetContainer;
    public final RecyclerView optionPickerRecyclerView;
    public final TextView optionPickerTitle;

    /**
     * Fields are filled by argument position; for example, the argument named rootView becomes
     * optionBottomSheetContainer.
     */
    public FragmentOptionBottomSheetBinding(LinearLayout rootView, RecyclerView optionBottomSheetContainer, TextView optionPickerRecyclerView) {
        this.optionBottomSheetContainer = rootView;
        this.optionPickerRecyclerView = optionBottomSheetContainer;
        this.optionPickerTitle = optionPickerRecyclerView;
    }
}
