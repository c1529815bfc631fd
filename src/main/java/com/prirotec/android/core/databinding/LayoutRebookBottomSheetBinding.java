/*
 * Binds the rebook bottom-sheet layout, rooted in a JaneScrollView. It exposes thirteen children:
 * status views, description texts, a request button, an edit-preferences label, a trait container,
 * a divider and a toolbar spacer. inflate creates the tree and delegates to bind. bind looks up
 * each child once and feeds them to the constructor in a fixed order, and the fields keep those
 * references for the binding's lifetime.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.prirotec.android.ui.views.JaneScrollView;

public final class LayoutRebookBottomSheetBinding implements ViewBinding {
  @NonNull
  public final JaneScrollView rootView;

  @NonNull
  public final TextView rebookAllSetTv;

  @NonNull
  public final TextView rebookDescriptionTv;

  /**
   * Typed as plain View, so only View methods are available without a further cast.
   */
  @NonNull
  public final View rebookDivider;

  @NonNull
  public final TextView rebookEditPrefs;

  @NonNull
  public final MaterialButton rebookRequestBtn;

  @NonNull
  public final TextView rebookRequestDescTv;

  @NonNull
  public final ConstraintLayout rebookSheetContainer;

  @NonNull
  public final FrameLayout rebookStatusContainer;

  @NonNull
  public final ImageView rebookStatusIv;

  @NonNull
  public final TextView rebookStatusMain;

  @NonNull
  public final TextView rebookStatusSent;

  /**
   * A Space only takes up room and draws nothing. It is kept here so code can resize or hide it.
   */
  @NonNull
  public final Space rebookToolbarSpace;

  @NonNull
  public final LinearLayout rebookTraitContainer;

  /**
   * Arguments are positional and many neighbours share a type, for example six TextViews. Swapping
   * two of them in bind still compiles but puts the wrong view in a field, so the order in bind
   * must track this list.
   */
  public LayoutRebookBottomSheetBinding(@NonNull JaneScrollView rootView,
      @NonNull TextView rebookAllSetTv, @NonNull TextView rebookDescriptionTv,
      @NonNull View rebookDivider, @NonNull TextView rebookEditPrefs,
      @NonNull MaterialButton rebookRequestBtn, @NonNull TextView rebookRequestDescTv,
      @NonNull ConstraintLayout rebookSheetContainer, @NonNull FrameLayout rebookStatusContainer,
      @NonNull ImageView rebookStatusIv, @NonNull TextView rebookStatusMain,
      @NonNull TextView rebookStatusSent, @NonNull Space rebookToolbarSpace,
      @NonNull LinearLayout rebookTraitContainer) {
    this.rootView = rootView;
    this.rebookAllSetTv = rebookAllSetTv;
    this.rebookDescriptionTv = rebookDescriptionTv;
    this.rebookDivider = rebookDivider;
    this.rebookEditPrefs = rebookEditPrefs;
    this.rebookRequestBtn = rebookRequestBtn;
    this.rebookRequestDescTv = rebookRequestDescTv;
    this.rebookSheetContainer = rebookSheetContainer;
    this.rebookStatusContainer = rebookStatusContainer;
    this.rebookStatusIv = rebookStatusIv;
    this.rebookStatusMain = rebookStatusMain;
    this.rebookStatusSent = rebookStatusSent;
    this.rebookToolbarSpace = rebookToolbarSpace;
    this.rebookTraitContainer = rebookTraitContainer;
  }

  @Override
  @NonNull
  public JaneScrollView getRoot() {
    return rootView;
  }

    public static LayoutRebookBottomSheetBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Uses the parent only for layout params by inflating with attachToRoot false. The root is
     * added manually when attachToParent is true, which requires a non-null parent.
     */
    public static LayoutRebookBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_rebook_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a JaneScrollView or the first cast throws. Any child ID not present in the
     * tree leaves its field null.
     */
    public static LayoutRebookBottomSheetBinding bind(View rootView) {
        return new LayoutRebookBottomSheetBinding(
                (JaneScrollView) rootView,
                (TextView) rootView.findViewById(R.id.rebookAllSetTv),
                (TextView) rootView.findViewById(R.id.rebookDescriptionTv),
                (View) rootView.findViewById(R.id.rebookDivider),
                (TextView) rootView.findViewById(R.id.rebookEditPrefs),
                (MaterialButton) rootView.findViewById(R.id.rebookRequestBtn),
                (TextView) rootView.findViewById(R.id.rebookRequestDescTv),
                (ConstraintLayout) rootView.findViewById(R.id.rebookSheetContainer),
                (FrameLayout) rootView.findViewById(R.id.rebookStatusContainer),
                (ImageView) rootView.findViewById(R.id.rebookStatusIv),
                (TextView) rootView.findViewById(R.id.rebookStatusMain),
                (TextView) rootView.findViewById(R.id.rebookStatusSent),
                (Space) rootView.findViewById(R.id.rebookToolbarSpace),
                (LinearLayout) rootView.findViewById(R.id.rebookTraitContainer));
    }
}
