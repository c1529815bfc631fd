/*
 * Binds the end-chat bottom sheet layout to typed fields: the end-chat button, a loading spinner
 * and a cancel button. inflate builds kus_bottomsheet_end_chat and hands the root to bind, which
 * finds the three children by id in that order. It returns a binding only when all three exist;
 * otherwise it throws and names the first id that is absent.
 */
package com.dranebex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dranebex.ui.R;

public final class KusBottomsheetEndChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button endChat;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final Button cancel;

  private KusBottomsheetEndChatBinding(@NonNull LinearLayout rootView,
      @NonNull Button endChat,
      @NonNull ProgressBar loadingSpinner,
      @NonNull Button cancel) {
    this.rootView = rootView;
    this.endChat = endChat;
    this.loadingSpinner = loadingSpinner;
    this.cancel = cancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KusBottomsheetEndChatBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form inflates the root detached, with no parent to supply layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KusBottomsheetEndChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout parameters only, and attaching happens on the next line.
    // With attachToParent true, a null parent fails on addView.
    View root = inflater.inflate(R.layout.kus_bottomsheet_end_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KusBottomsheetEndChatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.end_chat;
      Button endChat = ViewBindings.findChildViewById(rootView, id);
      if (endChat == null) {
        break missingId;
      }

      id = R.id.loading_spinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // All three children were found; the root view itself has to be a LinearLayout for this
      // cast.
      return new KusBottomsheetEndChatBinding((LinearLayout) rootView,
          endChat,
          loadingSpinner,
          cancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
