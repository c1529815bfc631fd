/*
 * Binds the sneak-peeks countdown layout: a ConstraintLayout root with a countdown timer view, a
 * background image, title, sub-header and description texts, a spacer and a help button. Unlike
 * most bindings here, bind checks every required child and throws a NullPointerException naming
 * the first missing ID, so a returned binding holds non-null children. Both inflate methods funnel
 * into bind, so a layout missing a view fails at inflation time.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirotec.android.R;
import com.prirotec.android.core.views.CountDownNewTimerView;
import com.prirotec.android.ui.views.JaneRoundedImageView;

public final class LayoutSneakPeeksCountdownBinding implements ViewBinding {
  /**
   * Set from the view passed to bind after all child checks have passed, so this cast runs only
   * once every ID has been found.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView sneakPeekCountDownDesc;

  @NonNull
  public final Space sneakPeekCountDownSpacer;

  @NonNull
  public final TextView sneakPeekCountDownSubHeaderTv;

  @NonNull
  public final CountDownNewTimerView sneakPeekCountDownTimer;

  @NonNull
  public final JaneRoundedImageView sneakPeeksCountDownBgIv;

  @NonNull
  public final TextView sneakPeeksCountDownTitle1;

  @NonNull
  public final TextView sneakPeeksCountDownTitle2;

  @NonNull
  public final ImageView sneakPeeksHelpButton;

  public LayoutSneakPeeksCountdownBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView sneakPeekCountDownDesc, @NonNull Space sneakPeekCountDownSpacer,
      @NonNull TextView sneakPeekCountDownSubHeaderTv,
      @NonNull CountDownNewTimerView sneakPeekCountDownTimer,
      @NonNull JaneRoundedImageView sneakPeeksCountDownBgIv,
      @NonNull TextView sneakPeeksCountDownTitle1, @NonNull TextView sneakPeeksCountDownTitle2,
      @NonNull ImageView sneakPeeksHelpButton) {
    this.rootView = rootView;
    this.sneakPeekCountDownDesc = sneakPeekCountDownDesc;
    this.sneakPeekCountDownSpacer = sneakPeekCountDownSpacer;
    this.sneakPeekCountDownSubHeaderTv = sneakPeekCountDownSubHeaderTv;
    this.sneakPeekCountDownTimer = sneakPeekCountDownTimer;
    this.sneakPeeksCountDownBgIv = sneakPeeksCountDownBgIv;
    this.sneakPeeksCountDownTitle1 = sneakPeeksCountDownTitle1;
    this.sneakPeeksCountDownTitle2 = sneakPeeksCountDownTitle2;
    this.sneakPeeksHelpButton = sneakPeeksHelpButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Unlike the other bind methods here, this one checks for absent IDs. It uses the androidx
   * ViewBindings helper for each lookup, and the single local id records which lookup is in
   * progress.
   */
  @NonNull
  public static LayoutSneakPeeksCountdownBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // A labelled block: break missingId jumps past the return to the throw below, with id still
    // holding the ID that failed.
    missingId: {
      id = R.id.sneakPeekCountDownDesc;
      // A null result means no view with this ID was found, which ends the block.
      TextView sneakPeekCountDownDesc = ViewBindings.findChildViewById(rootView, id);
      if (sneakPeekCountDownDesc == null) {
        break missingId;
      }

      id = R.id.sneakPeekCountDownSpacer;
      Space sneakPeekCountDownSpacer = ViewBindings.findChildViewById(rootView, id);
      if (sneakPeekCountDownSpacer == null) {
        break missingId;
      }

      id = R.id.sneakPeekCountDownSubHeaderTv;
      TextView sneakPeekCountDownSubHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (sneakPeekCountDownSubHeaderTv == null) {
        break missingId;
      }

      id = R.id.sneakPeekCountDownTimer;
      CountDownNewTimerView sneakPeekCountDownTimer = ViewBindings.findChildViewById(rootView, id);
      if (sneakPeekCountDownTimer == null) {
        break missingId;
      }

      id = R.id.sneakPeeksCountDownBgIv;
      JaneRoundedImageView sneakPeeksCountDownBgIv = ViewBindings.findChildViewById(rootView, id);
      if (sneakPeeksCountDownBgIv == null) {
        break missingId;
      }

      id = R.id.sneakPeeksCountDownTitle1;
      TextView sneakPeeksCountDownTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (sneakPeeksCountDownTitle1 == null) {
        break missingId;
      }

      id = R.id.sneakPeeksCountDownTitle2;
      TextView sneakPeeksCountDownTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (sneakPeeksCountDownTitle2 == null) {
        break missingId;
      }

      // sneakPeeksCountDownTitle3 is required like the rest: a layout lacking it makes bind throw
      // here.
      id = R.id.sneakPeeksCountDownTitle3;
      TextView sneakPeeksCountDownTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (sneakPeeksCountDownTitle3 == null) {
        break missingId;
      }

      id = R.id.sneakPeeksHelpButton;
      ImageView sneakPeeksHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (sneakPeeksHelpButton == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null. The root cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new LayoutSneakPeeksCountdownBinding((ConstraintLayout) rootView,
          sneakPeekCountDownDesc, sneakPeekCountDownSpacer, sneakPeekCountDownSubHeaderTv,
          sneakPeekCountDownTimer, sneakPeeksCountDownBgIv, sneakPeeksCountDownTitle1,
          sneakPeeksCountDownTitle2, sneakPeeksHelpButton);
    }
    // Example: if the timer is absent, id holds R.id.sneakPeekCountDownTimer, and the message ends
    // with the package:type/entry name that getResourceName gives for it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

    public static LayoutSneakPeeksCountdownBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached, adds the root to parent when attachToParent is true, then binds. The bind
     * checks can therefore throw after the root has already been added to parent.
     */
    public static LayoutSneakPeeksCountdownBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_sneak_peeks_countdown, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
