/*
 * Binds the first sneak-peek intro page, which exposes a single button that is also the root
 * returned by getRoot. inflate builds the tree and delegates to bind.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutSneakPeekIntroPage1Binding implements ViewBinding {
  @NonNull
  public final Button introPageOneButtonTextView;

  public LayoutSneakPeekIntroPage1Binding(@NonNull Button introPageOneButtonTextView) {
    this.introPageOneButtonTextView = introPageOneButtonTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // The button found by ID. It is the inflated root itself when that root has this ID, because
    // findViewById matches the calling view.
    return introPageOneButtonTextView;
  }

    public static LayoutSneakPeekIntroPage1Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached and adds the root to parent only when attachToParent is true, which
     * requires parent to be non-null.
     */
    public static LayoutSneakPeekIntroPage1Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_sneak_peek_intro_page1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * If no view has the introPageOneButtonTextView ID, both the field and getRoot are null.
     */
    public static LayoutSneakPeekIntroPage1Binding bind(View rootView) {
        return new LayoutSneakPeekIntroPage1Binding(
                (Button) rootView.findViewById(R.id.introPageOneButtonTextView));
    }
}
