/*
 * Binds the security-code layout: a LinearLayout holding a TextInputEditText and a
 * JaneTextInputLayout. bind checks each required child and fails fast with the resource name of
 * the first one missing, so a returned binding always has both children. inflate builds the view,
 * attaches it on request and then calls bind.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.prirotec.android.R;
import com.prirotec.android.ui.views.JaneTextInputLayout;

public final class LayoutCvvVerificationBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextInputEditText securityCodeEt;

    @NonNull
    public final JaneTextInputLayout securityCodeInputLayout;

    public LayoutCvvVerificationBinding(@NonNull LinearLayout rootView,
            @NonNull TextInputEditText securityCodeEt,
            @NonNull JaneTextInputLayout securityCodeInputLayout) {
        this.rootView = rootView;
        this.securityCodeEt = securityCodeEt;
        this.securityCodeInputLayout = securityCodeInputLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCvvVerificationBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up, so after a break it names the view that was not found.
        int id;
        // Labeled block: each failed lookup breaks out to the exception below, and the successful
        // path returns from inside, so code after the block runs only on failure.
        missingId: {
            id = R.id.securityCodeEt;
            // ViewBindings.findChildViewById searches the children of rootView, not rootView
            // itself, and returns null when nothing matches.
            TextInputEditText securityCodeEt = ViewBindings.findChildViewById(rootView, id);
            if (securityCodeEt == null) {
                break missingId;
            }

            id = R.id.securityCodeInputLayout;
            JaneTextInputLayout securityCodeInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (securityCodeInputLayout == null) {
                break missingId;
            }

            return new LayoutCvvVerificationBinding((LinearLayout) rootView, securityCodeEt,
                    securityCodeInputLayout);
        }
        // getResourceName gives the full package:type/name form of the ID. The local variable may
        // share the label's name because labels live in a separate namespace.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static LayoutCvvVerificationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A null parent with attachToParent true throws NullPointerException in addView.
     */
    public static LayoutCvvVerificationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_cvv_verification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
