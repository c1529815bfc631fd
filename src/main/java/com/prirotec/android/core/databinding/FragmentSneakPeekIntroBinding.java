package com.prirotec.android.core.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Holds the sneak peek intro views: four page images, the close control, the shared container and
 * the view pager.
 */
public final class FragmentSneakPeekIntroBinding implements ViewBinding {
    public final ImageView intoPageFourImageView;
    public final ImageView introCloseTextView;
    public final ImageView introPageOneImageView;
    public final ImageView introPageThreeImageView;
    public final ImageView introPageTwoImageView;
    public final LinearLayout introSharedContainer;
    public final ViewPager2 introViewPager;

    /**
     * Fields are filled by argument position, not by argument name. Each argument is stored one
     * field over from its own name; for example, rootView becomes intoPageFourImageView.
     */
    public FragmentSneakPeekIntroBinding(ImageView rootView, ImageView intoPageFourImageView, ImageView introCloseTextView, ImageView introPageOneImageView, ImageView introPageThreeImageView, LinearLayout introPageTwoImageView, ViewPager2 introSharedContainer) {
        this.intoPageFourImageView = rootView;
        this.introCloseTextView = intoPageFourImageView;
        this.introPageOneImageView = introCloseTextView;
        this.introPageThreeImageView = introPageOneImageView;
        this.introPageTwoImageView = introPageThreeImageView;
        this.introSharedContainer = introPageTwoImageView;
        this.introViewPager = introSharedContainer;
    }
}
