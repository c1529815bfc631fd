/*
 * A labelled text input. It inflates the talsano_input layout into this vertical LinearLayout and
 * exposes the label, the text field and the underline. A focus listener on the text field
 * recolours the label and underline through applyFocusColors, using the two public focus colours
 * the caller sets. The other setters and getText pass straight through to the inner views.
 */
package com.talsano.surveys.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prirotec.android.R;

/**
 * A labelled text input with an underline; label and underline take focusedColor while the
 * input has focus and nonFocusedColor otherwise.
 */
public final class TalsanoInput extends LinearLayout {
    public final TextView inputLabel;
    public final EditText input;
    public final View underline;
    /**
     * Both colours start at 0, which is transparent, and the constructor applies neither. Set them
     * before the input can gain focus, or call applyFocusColors(false) afterwards so the idle
     * state is coloured.
     */
    public int focusedColor;
    public int nonFocusedColor;
    /**
     * Resolved once from the talsano_input_error colour resource when the view is constructed.
     */
    public final int errorColor;

    public TalsanoInput(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.talsano_input, this, true);
        inputLabel = findViewById(R.id.talsano_input_label);
        input = findViewById(R.id.talsano_input_text);
        underline = findViewById(R.id.talsano_input_underline);
        errorColor = ContextCompat.getColor(context, R.color.talsano_input_error);
        input.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                applyFocusColors(hasFocus);
            }
        });
    }

    /**
     * Applies one colour to both the underline background and the label text. For example, with
     * focusedColor set to the accent, gaining focus turns both to the accent and losing focus
     * returns them to nonFocusedColor.
     */
    public void applyFocusColors(boolean focused) {
        int color = focused ? focusedColor : nonFocusedColor;
        underline.setBackgroundColor(color);
        inputLabel.setTextColor(color);
    }

    public void setLabel(String label) {
        inputLabel.setText(label);
    }

    public void setHint(String hint) {
        input.setHint(hint);
    }

    public void setInputType(int inputType) {
        input.setInputType(inputType);
    }

    public String getText() {
        return input.getText().toString();
    }
}
