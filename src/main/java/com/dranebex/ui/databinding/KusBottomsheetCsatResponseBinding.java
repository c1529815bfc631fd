/*
 * Binds the CSAT response bottom sheet layout to typed fields for its questions list and its
 * cancel and submit buttons. inflate builds the tree from kus_bottomsheet_csat_response and calls
 * bind; bind can also be used alone on a root inflated elsewhere. The lookups run in the order
 * list, cancel, submit and stop at the first view not found, which is then reported by name.
 */
package com.dranebex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dranebex.ui.R;

public final class KusBottomsheetCsatResponseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvQuestions;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button submit;

  private KusBottomsheetCsatResponseBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvQuestions,
      @NonNull Button cancel,
      @NonNull Button submit) {
    this.rootView = rootView;
    this.rvQuestions = rvQuestions;
    this.cancel = cancel;
    this.submit = submit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KusBottomsheetCsatResponseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KusBottomsheetCsatResponseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kus_bottomsheet_csat_response, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KusBottomsheetCsatResponseBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. The labeled block is left by break with this value
    // still set, so the code after the block knows which view was absent.
    int id;
    missingId: {
      id = R.id.rv_questions;
      RecyclerView rvQuestions = ViewBindings.findChildViewById(rootView, id);
      if (rvQuestions == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root is cast to LinearLayout.
      return new KusBottomsheetCsatResponseBinding((LinearLayout) rootView,
          rvQuestions,
          cancel,
          submit);
    }
    // For example, if cancel is missing, id is R.id.cancel here and the message ends with that
    // resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
