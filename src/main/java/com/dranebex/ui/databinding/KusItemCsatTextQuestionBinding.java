/*
 * Binds the kus_item_csat_text_question layout: a LinearLayout holding a prompt text and an
 * EditText for feedback. The inflate overloads create the tree and defer to bind. bind finds
 * prompt and then feedback by id and returns a binding holding them with the root, or throws
 * naming the first missing id.
 */
package com.dranebex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dranebex.ui.R;

public final class KusItemCsatTextQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView prompt;

  /**
   * The binding keeps only the reference; any text typed into the field lives in the EditText
   * itself.
   */
  @NonNull
  public final EditText feedback;

  private KusItemCsatTextQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView prompt,
      @NonNull EditText feedback) {
    this.rootView = rootView;
    this.prompt = prompt;
    this.feedback = feedback;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KusItemCsatTextQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KusItemCsatTextQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kus_item_csat_text_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KusItemCsatTextQuestionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.prompt;
      TextView prompt = ViewBindings.findChildViewById(rootView, id);
      if (prompt == null) {
        break missingId;
      }

      id = R.id.feedback;
      EditText feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both children were found. A wrong root type
      // therefore surfaces as ClassCastException, not as a missing-id error.
      return new KusItemCsatTextQuestionBinding((LinearLayout) rootView,
          prompt,
          feedback);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
