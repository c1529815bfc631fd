package com.talsano.surveys.presentation.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talsano.surveys.SurveyActivity;
import com.talsano.surveys.entities.Survey;
import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.ThemeColorScheme;

import java.util.List;

/**
 * Base for the body of a survey point; the host must be SurveyActivity, because onViewCreated
 * casts the activity to it.
 */
public abstract class ContentFragment extends Fragment {
    public ToastErrorDisplayer errorDisplayer;

    /**
     * Validate current state of the fragment that is being displayed.
     *
     * @return true if content of fragment is valid for submitting
     */
    public boolean validateAnswer() {
        return true;
    }

    /**
     * Return an answer saved inside ContentFragment.
     *
     * @return answer of current Content Fragment
     */
    public List<SurveyAnswer> getAnswer() {
        // Null by default, meaning this fragment contributes no answer.
        return null;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        errorDisplayer = ((SurveyActivity) requireActivity()).errorDisplayer;
        Survey currentSurvey = ((SurveyActivity) requireActivity()).displayEngine.currentSurvey;
        // Subclasses receive null here when no survey is current.
        applyColorScheme(currentSurvey == null ? null : currentSurvey.theme);
    }

    /**
     * Apply color scheme to the content fragment
     *
     * @param themeColorScheme theme color scheme
     */
    public abstract void applyColorScheme(ThemeColorScheme themeColorScheme);

    @Override
    public void onDestroyView() {
        // Cleared with the view so the fragment keeps no reference to the activity's displayer
        // between views.
        errorDisplayer = null;
        super.onDestroyView();
    }
}
