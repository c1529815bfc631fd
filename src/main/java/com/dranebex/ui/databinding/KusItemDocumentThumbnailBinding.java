/*
 * Binds the kus_item_document_thumbnail layout: a LinearLayout with a document type icon, name and
 * size texts, and a remove icon. The inflate overloads create the tree and call bind. bind
 * resolves the four children by id in field order and returns a binding only if all are present. A
 * missing child stops the search at once and ends in a NullPointerException whose message carries
 * that child's resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dranebex.ui.R;

public final class KusItemDocumentThumbnailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDocumentType;

  @NonNull
  public final TextView tvDocumentName;

  @NonNull
  public final TextView tvDocumentSize;

  @NonNull
  public final ImageView ivRemoveDocument;

  private KusItemDocumentThumbnailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDocumentType,
      @NonNull TextView tvDocumentName,
      @NonNull TextView tvDocumentSize,
      @NonNull ImageView ivRemoveDocument) {
    this.rootView = rootView;
    this.ivDocumentType = ivDocumentType;
    this.tvDocumentName = tvDocumentName;
    this.tvDocumentSize = tvDocumentSize;
    this.ivRemoveDocument = ivRemoveDocument;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KusItemDocumentThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KusItemDocumentThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so it never attaches. The block below adds the root to parent only
    // on request, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.kus_item_document_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KusItemDocumentThumbnailBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: if only iv_remove_document is absent, the first three lookups succeed. id is
    // R.id.iv_remove_document when its lookup returns null, so the thrown message names
    // iv_remove_document. The constructor call is reached only with all four children found.
    missingId: {
      id = R.id.iv_document_type;
      ImageView ivDocumentType = ViewBindings.findChildViewById(rootView, id);
      if (ivDocumentType == null) {
        break missingId;
      }

      id = R.id.tv_document_name;
      TextView tvDocumentName = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentName == null) {
        break missingId;
      }

      id = R.id.tv_document_size;
      TextView tvDocumentSize = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentSize == null) {
        break missingId;
      }

      id = R.id.iv_remove_document;
      ImageView ivRemoveDocument = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoveDocument == null) {
        break missingId;
      }

      return new KusItemDocumentThumbnailBinding((LinearLayout) rootView,
          ivDocumentType,
          tvDocumentName,
          tvDocumentSize,
          ivRemoveDocument);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
