package com.prirotec.android.core.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds six ImageView digits of the countdown timer: two each for hours, minutes and seconds. The
 * root is itself an ImageView.
 */
public final class LayoutCountDownNewTimerBinding implements ViewBinding {

    @NonNull
    private final ImageView rootView;

    @NonNull
    public final ImageView countDownNewHour1;

    @NonNull
    public final ImageView countDownNewHour2;

    @NonNull
    public final ImageView countDownNewMin1;

    @NonNull
    public final ImageView countDownNewMin2;

    @NonNull
    public final ImageView countDownNewSec1;

    @NonNull
    public final ImageView countDownNewSec2;

    /**
     * Six ImageViews are passed in, yet seven fields are filled, because rootView is also stored
     * as countDownNewHour1.
     */
    public LayoutCountDownNewTimerBinding(@NonNull ImageView rootView,
            @NonNull ImageView countDownNewHour1, @NonNull ImageView countDownNewHour2,
            @NonNull ImageView countDownNewMin1, @NonNull ImageView countDownNewMin2,
            @NonNull ImageView countDownNewSec1) {
        this.rootView = rootView;
        this.countDownNewHour1 = rootView;
        this.countDownNewHour2 = countDownNewHour1;
        this.countDownNewMin1 = countDownNewHour2;
        this.countDownNewMin2 = countDownNewMin1;
        this.countDownNewSec1 = countDownNewMin2;
        this.countDownNewSec2 = countDownNewSec1;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }

}
