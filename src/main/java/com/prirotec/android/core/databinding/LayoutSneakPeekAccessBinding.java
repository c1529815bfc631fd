/*
 * Binds the sneak-peek access layout, consisting of a single button that also serves as the
 * binding's root. inflate creates the tree and passes it to bind.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutSneakPeekAccessBinding implements ViewBinding {
  @NonNull
  public final Button sneakPeekViewBtn;

  public LayoutSneakPeekAccessBinding(@NonNull Button sneakPeekViewBtn) {
    this.sneakPeekViewBtn = sneakPeekViewBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    // This is the button found by ID. It equals the inflated root when the root carries the
    // sneakPeekViewBtn ID, since findViewById checks the view itself first.
    return sneakPeekViewBtn;
  }

    public static LayoutSneakPeekAccessBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutSneakPeekAccessBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_sneak_peek_access, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Nothing but this lookup is kept, so a missing ID makes both the field and getRoot null.
     */
    public static LayoutSneakPeekAccessBinding bind(View rootView) {
        return new LayoutSneakPeekAccessBinding(
                (Button) rootView.findViewById(R.id.sneakPeekViewBtn));
    }
}
