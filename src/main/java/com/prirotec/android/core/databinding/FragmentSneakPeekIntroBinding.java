/*
 * Binds an intro layout with four page images, a close image, a shared container and a pager. bind
 * finds each of the seven children by id, passes them to the constructor by position and then
 * records the root for getRoot.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

public final class FragmentSneakPeekIntroBinding implements ViewBinding {
    public final ImageView intoPageFourImageView;
    public final ImageView introCloseTextView;
    public final ImageView introPageOneImageView;
    public final ImageView introPageThreeImageView;
    public final ImageView introPageTwoImageView;
    public final LinearLayout introSharedContainer;
    public final ViewPager2 introViewPager;

    /**
     * Parameter names are shifted one slot against the fields: intoPageFourImageView holds the
     * close image, introPageTwoImageView is the LinearLayout container and introSharedContainer is
     * the pager. Five arguments are ImageViews, so swapping any two of them in bind would compile
     * yet put images in the wrong fields.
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

    private View root;

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentSneakPeekIntroBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentSneakPeekIntroBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_sneak_peek_intro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSneakPeekIntroBinding bind(View rootView) {
        FragmentSneakPeekIntroBinding binding = new FragmentSneakPeekIntroBinding(
                (ImageView) rootView.findViewById(R.id.intoPageFourImageView),
                (ImageView) rootView.findViewById(R.id.introCloseTextView),
                (ImageView) rootView.findViewById(R.id.introPageOneImageView),
                (ImageView) rootView.findViewById(R.id.introPageThreeImageView),
                (ImageView) rootView.findViewById(R.id.introPageTwoImageView),
                (LinearLayout) rootView.findViewById(R.id.introSharedContainer),
                (ViewPager2) rootView.findViewById(R.id.introViewPager));
        // root is set only here, so getRoot returns null on instances made without bind.
        binding.root = rootView;
        return binding;
    }
}
