/*
 * Shows a single submit button whose text comes from the "submit" fragment argument. A click
 * reports a submission with no answer to the displayer held in submitListener. The button's text
 * colour and ripple background follow the survey theme, which the base class applies.
 */
package com.talsano.surveys.presentation.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirotec.android.R;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.theming.TalsanoButtonRippleDrawable;

public class DefaultSubmitFragment extends SubmitFragment {

    @Override
    public void applyColorScheme(ThemeColorScheme themeColorScheme) {
        // Uses getView(), so it can run only after onCreateView has returned the inflated layout.
        TextView submitButton = getView().findViewById(R.id.submit_button);
        submitButton.setTextColor(themeColorScheme.textAccent);
        submitButton.setBackground(new TalsanoButtonRippleDrawable(requireContext(), themeColorScheme));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_submit_default, container, false);

        TextView submitButton = view.findViewById(R.id.submit_button);
        submitButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick() {
                // Passes null because this button carries no answer of its own.
                submitListener.onSubmit(null);
            }
        });
        submitButton.setText(getArguments().getString("submit"));

        return view;
    }
}
