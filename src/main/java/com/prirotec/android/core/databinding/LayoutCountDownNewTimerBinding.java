/*
 * Holds image views from the count-down layout under hour, minute and second digit names, with an
 * ImageView as the layout root. bind casts the root and finds the other views by ID, and the
 * constructor stores them by position. getRoot returns the root ImageView.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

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
     * Six parameters are filled by position; each field takes the parameter named on the right of
     * its assignment below.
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

    /**
     * Without a parent the root's layout_* attributes are ignored, so the view has no layout
     * parameters until added somewhere.
     */
    public static LayoutCountDownNewTimerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is attached by addView, not by the inflater, and only when attachToParent is true;
     * a null parent then throws NullPointerException.
     */
    public static LayoutCountDownNewTimerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_count_down_new_timer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Six arguments are passed: the root cast to ImageView, then five lookups. The root cast
     * throws ClassCastException if the layout root is another view type, and a missing ID gives
     * null.
     */
    public static LayoutCountDownNewTimerBinding bind(View rootView) {
        return new LayoutCountDownNewTimerBinding(
                (ImageView) rootView,
                (ImageView) rootView.findViewById(R.id.countDownNewHour2),
                (ImageView) rootView.findViewById(R.id.countDownNewMin1),
                (ImageView) rootView.findViewById(R.id.countDownNewMin2),
                (ImageView) rootView.findViewById(R.id.countDownNewSec1),
                (ImageView) rootView.findViewById(R.id.countDownNewSec2));
    }
}
