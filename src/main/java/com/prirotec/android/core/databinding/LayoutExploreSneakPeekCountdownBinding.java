/*
 * Binds layout_explore_sneak_peek_countdown to its description text, countdown timer and help
 * button. bind creates the binding from the looked-up views, then fills in the root and the help
 * button afterwards, which is why those two fields are not final.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.prirotec.android.core.views.CountDownNewTimerView;

public final class LayoutExploreSneakPeekCountdownBinding implements ViewBinding {
    public final TextView sneakPeekExploreDesc;
    public final CountDownNewTimerView sneakPeekExploreTimer;
    /**
     * bind assigns this after construction, not the constructor. It stays a plain View and is null
     * when its id is absent.
     */
    public View sneakPeekExploreHelpBtn;
    public LayoutExploreSneakPeekCountdownBinding(TextView sneakPeekExploreDesc, CountDownNewTimerView sneakPeekExploreTimer, ImageView sneakPeekExploreIcon) {
        this.sneakPeekExploreDesc = sneakPeekExploreDesc;
        this.sneakPeekExploreTimer = sneakPeekExploreTimer;
    }

    /**
     * bind writes this just after construction, and getRoot returns it.
     */
    private View root;

    @Override
    public View getRoot() {
        return root;
    }

    public static LayoutExploreSneakPeekCountdownBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent shapes layout parameters during inflation. Attaching happens only through addView
     * when attachToParent is true, which needs a non-null parent.
     */
    public static LayoutExploreSneakPeekCountdownBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_explore_sneak_peek_countdown, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The icon is looked up and cast to ImageView inside the constructor call, so a view of
     * another class under that id throws ClassCastException here.
     */
    public static LayoutExploreSneakPeekCountdownBinding bind(View rootView) {
        LayoutExploreSneakPeekCountdownBinding binding = new LayoutExploreSneakPeekCountdownBinding(
                (TextView) rootView.findViewById(R.id.sneakPeekExploreDesc),
                (CountDownNewTimerView) rootView.findViewById(R.id.sneakPeekExploreTimer),
                (ImageView) rootView.findViewById(R.id.sneakPeekExploreIcon));
        binding.root = rootView;
        binding.sneakPeekExploreHelpBtn = rootView.findViewById(R.id.sneakPeekExploreHelpBtn);
        return binding;
    }
}
