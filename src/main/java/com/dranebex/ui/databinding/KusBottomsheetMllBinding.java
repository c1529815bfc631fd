/*
 * Binds the kus_bottomsheet_mll layout to typed fields for a back icon, a title, a close icon and
 * a list. inflate creates the tree and defers to bind, which looks up each of the four ids in
 * turn. The first id not found ends the labeled block and is reported by its resource name in a
 * NullPointerException. When all four are present, the root, cast to LinearLayout, and the four
 * views go into one binding with final fields.
 */
package com.dranebex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dranebex.ui.R;

public final class KusBottomsheetMllBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView close;

  @NonNull
  public final RecyclerView rvMll;

  private KusBottomsheetMllBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back,
      @NonNull TextView title,
      @NonNull ImageView close,
      @NonNull RecyclerView rvMll) {
    this.rootView = rootView;
    this.back = back;
    this.title = title;
    this.close = close;
    this.rvMll = rvMll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KusBottomsheetMllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KusBottomsheetMllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the parent, if any, only decides the layout parameters.
    View root = inflater.inflate(R.layout.kus_bottomsheet_mll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KusBottomsheetMllBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so once the block is left early it identifies exactly the
    // missing view. For instance, a layout lacking close leaves it at R.id.close even though back
    // and title were found.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.rv_mll;
      RecyclerView rvMll = ViewBindings.findChildViewById(rootView, id);
      if (rvMll == null) {
        break missingId;
      }

      return new KusBottomsheetMllBinding((LinearLayout) rootView,
          back,
          title,
          close,
          rvMll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
