package com.prirotec.android.core.databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the icon, title, description and extra button of the empty-state header.
 */
public final class LayoutEmptyHeaderBinding implements ViewBinding {
    public final TextView emptyTopDesc;
    public final ImageView emptyTopIcon;
    public final TextView emptyTopTitle;
    public final Button topExtraBtn;
    public LayoutEmptyHeaderBinding(TextView emptyTopDesc, ImageView emptyTopIcon, TextView emptyTopTitle, Button topExtraBtn) {
        this.emptyTopDesc = emptyTopDesc;
        this.emptyTopIcon = emptyTopIcon;
        this.emptyTopTitle = emptyTopTitle;
        this.topExtraBtn = topExtraBtn;
    }
}
