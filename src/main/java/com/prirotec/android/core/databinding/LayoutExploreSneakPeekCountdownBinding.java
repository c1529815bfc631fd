package com.prirotec.android.core.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.prirotec.android.core.views.CountDownNewTimerView;

public final class LayoutExploreSneakPeekCountdownBinding implements ViewBinding {
    public final TextView sneakPeekExploreDesc;
    public final CountDownNewTimerView sneakPeekExploreTimer;
    /**
     * The icon argument is not stored; only the description and the countdown timer are exposed.
     */
    public LayoutExploreSneakPeekCountdownBinding(TextView sneakPeekExploreDesc, CountDownNewTimerView sneakPeekExploreTimer, ImageView sneakPeekExploreIcon) {
        this.sneakPeekExploreDesc = sneakPeekExploreDesc;
        this.sneakPeekExploreTimer = sneakPeekExploreTimer;
    }
}
