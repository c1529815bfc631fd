package com.prirotec.android.core.databinding;

import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prirotec.android.ui.views.JaneSwipeRefreshLayout;

/**
 * Holds the home collections views: the close button, the collections list and its refresh layout.
 */
public final class FragmentHomeCollectionsBinding implements ViewBinding {
    public final Button closeBtn;
    public final RecyclerView collectionsRecyclerView;
    public final JaneSwipeRefreshLayout collectionsRefreshLayout;

    /**
     * Fields are filled by argument position; for example, the argument named rootView becomes
     * closeBtn.
     */
    public FragmentHomeCollectionsBinding(Button rootView, RecyclerView closeBtn, JaneSwipeRefreshLayout collectionContainer) {
        this.closeBtn = rootView;
        this.collectionsRecyclerView = closeBtn;
        this.collectionsRefreshLayout = collectionContainer;
    }
}
