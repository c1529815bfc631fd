/*
 * Binds the second sneak-peek intro page: a LinearLayout root with a title, a description and a
 * button. inflate creates the tree and passes it to bind. bind casts the root and looks the three
 * children up by ID before handing them to the constructor.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutSneakPeekIntroPage2Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView introDescPageTwoTextView;

  @NonNull
  public final Button introPageTwoButtonTextView;

  @NonNull
  public final TextView introTitlePageTwoTextView;

  /**
   * Parameters run description, title, button, an order different from the field declarations.
   * bind passes the lookups in this same order, and since the first two are both TextView, a swap
   * would compile but exchange them.
   */
  public LayoutSneakPeekIntroPage2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView introDescPageTwoTextView,
      @NonNull TextView introTitlePageTwoTextView,
      @NonNull Button introPageTwoButtonTextView) {
    this.rootView = rootView;
    this.introDescPageTwoTextView = introDescPageTwoTextView;
    this.introPageTwoButtonTextView = introPageTwoButtonTextView;
    this.introTitlePageTwoTextView = introTitlePageTwoTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

    public static LayoutSneakPeekIntroPage2Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only shapes layout params. The root is added here when attachToParent is true,
     * which fails on a null parent.
     */
    public static LayoutSneakPeekIntroPage2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_sneak_peek_intro_page2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A root that is not a LinearLayout throws at the cast. Absent IDs yield null fields.
     */
    public static LayoutSneakPeekIntroPage2Binding bind(View rootView) {
        return new LayoutSneakPeekIntroPage2Binding(
                (LinearLayout) rootView,
                (TextView) rootView.findViewById(R.id.introDescPageTwoTextView),
                (TextView) rootView.findViewById(R.id.introTitlePageTwoTextView),
                (Button) rootView.findViewById(R.id.introPageTwoButtonTextView));
    }
}
