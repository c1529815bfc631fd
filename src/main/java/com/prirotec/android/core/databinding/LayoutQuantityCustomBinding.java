/*
 * Binds the custom quantity entry layout: a container with a text input, its input layout, and
 * select and cancel buttons. Unlike most bindings here, it keeps no separate root field. Every
 * view, the root-returning container included, comes from an ID lookup in bind, and getRoot
 * returns that container.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.prirotec.android.ui.views.JaneTextInputLayout;

public final class LayoutQuantityCustomBinding implements ViewBinding {
  @NonNull
  public final Button quantityCancelButton;

  @NonNull
  public final LinearLayout quantityDialogContainer;

  @NonNull
  public final TextInputEditText quantityEditText;

  @NonNull
  public final JaneTextInputLayout quantityInputLayout;

  @NonNull
  public final Button quantitySelectButton;

  public LayoutQuantityCustomBinding(@NonNull Button quantityCancelButton,
      @NonNull LinearLayout quantityDialogContainer,
      @NonNull TextInputEditText quantityEditText,
      @NonNull JaneTextInputLayout quantityInputLayout,
      @NonNull Button quantitySelectButton) {
    this.quantityCancelButton = quantityCancelButton;
    this.quantityDialogContainer = quantityDialogContainer;
    this.quantityEditText = quantityEditText;
    this.quantityInputLayout = quantityInputLayout;
    this.quantitySelectButton = quantitySelectButton;
  }

  /**
   * This is the view found by the quantityDialogContainer ID, not necessarily the view passed to
   * bind. findViewById also matches the view it is called on, so this equals the inflated root
   * when that root carries the ID.
   */
  @Override
  @NonNull
  public View getRoot() {
    return quantityDialogContainer;
  }

    public static LayoutQuantityCustomBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached, then adds the root to parent only when attachToParent is true. A null
     * parent is fine only when attachToParent is false.
     */
    public static LayoutQuantityCustomBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_quantity_custom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView itself is never cast or stored. If no view in the tree has the
     * quantityDialogContainer ID, getRoot returns null.
     */
    public static LayoutQuantityCustomBinding bind(View rootView) {
        return new LayoutQuantityCustomBinding(
                (Button) rootView.findViewById(R.id.quantityCancelButton),
                (LinearLayout) rootView.findViewById(R.id.quantityDialogContainer),
                (TextInputEditText) rootView.findViewById(R.id.quantityEditText),
                (JaneTextInputLayout) rootView.findViewById(R.id.quantityInputLayout),
                (Button) rootView.findViewById(R.id.quantitySelectButton));
    }
}
