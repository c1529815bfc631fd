/*
 * Base for submit-area fragments. Once the host activity is created, it reads the current survey
 * from the SurveyActivity's display engine and passes that survey's theme to the subclass's
 * applyColorScheme.
 */
package com.talsano.surveys.presentation.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talsano.surveys.SurveyActivity;
import com.talsano.surveys.entities.Survey;
import com.talsano.surveys.entities.ThemeColorScheme;

public abstract class SubmitFragment extends Fragment {
    /**
     * Receives submissions. Subclasses call it directly from their click handlers, so it must be
     * set before the user can tap.
     */
    public SurveyPointDisplayer submitListener;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Survey currentSurvey = ((SurveyActivity) requireActivity()).displayEngine.currentSurvey;
        // Passes null when no survey is current.
        applyColorScheme(currentSurvey == null ? null : currentSurvey.theme);
    }

    /**
     * Apply color scheme to the submit fragment
     *
     * @param themeColorScheme theme color scheme
     */
    public abstract void applyColorScheme(ThemeColorScheme themeColorScheme);
}
