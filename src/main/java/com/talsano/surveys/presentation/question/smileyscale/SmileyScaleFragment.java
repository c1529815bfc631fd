/*
 * Shows a row of five face images between a left and a right caption, and submits the answer that
 * belongs to a tapped face. onCreateView binds the views first. onActivityCreated then reads the
 * survey point from the arguments, indexes its answers by their possibleAnswer text, hides the two
 * extreme faces when there are exactly three entries, and gives each face a click listener. Each
 * listener finds its answer by a fixed label, so the answers' texts must match those labels.
 * applyColorScheme reads getView and the caption fields, so it needs the view to have been
 * created.
 */
package com.talsano.surveys.presentation.question.smileyscale;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirotec.android.R;
import com.talsano.surveys.entities.QuestionPointAnswer;
import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyQuestionSurveyPoint;
import com.talsano.surveys.entities.SurveySmileSurveyPointSettings;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.base.DebouncingOnClickListener;
import com.talsano.surveys.presentation.base.SubmitFragment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SmileyScaleFragment extends SubmitFragment {

    /**
     * Answers keyed by their possibleAnswer text. The map is built in onActivityCreated and stays
     * null until then; when two answers share a text, the later one wins.
     */
    public HashMap<String, QuestionPointAnswer> questionPointAnswerMap;

    public ImageView extremelyUnsatisfiedFace;
    public ImageView unsatisfiedFace;
    public ImageView neutralFace;
    public ImageView happyFace;
    public ImageView extremelyHappyFace;

    public TextView scoreLeftDescription;
    public TextView scoreRightDescription;

    /**
     * Fragments are recreated by the framework through a no-argument constructor, so all input
     * arrives through the arguments bundle instead.
     */
    public SmileyScaleFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_submit_smiley, container, false);
        extremelyUnsatisfiedFace = root.findViewById(R.id.talsano_smile_extremely_unsatisfied);
        unsatisfiedFace = root.findViewById(R.id.talsano_smile_unsatisfied);
        neutralFace = root.findViewById(R.id.talsano_smile_neutral);
        happyFace = root.findViewById(R.id.talsano_smile_happy);
        extremelyHappyFace = root.findViewById(R.id.talsano_smile_extremely_happy);
        scoreLeftDescription = root.findViewById(R.id.talsano_smiley_left_text);
        scoreRightDescription = root.findViewById(R.id.talsano_smiley_right_text);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With no arguments, the map is never built and the faces stay without listeners.
        if (getArguments() == null) {
            return;
        }
        SurveyQuestionSurveyPoint surveyQuestionSurveyPoint = getArguments().getParcelable("SURVEY_POINT");
        if (surveyQuestionSurveyPoint != null) {
            List<QuestionPointAnswer> answers = surveyQuestionSurveyPoint.answers;

            questionPointAnswerMap = new HashMap<>(answers.size());
            for (int i = 0; i < answers.size(); i++) {
                QuestionPointAnswer answer = answers.get(i);
                questionPointAnswerMap.put(answer.possibleAnswer, answer);
            }

            // A three-answer scale hides the two extreme faces
            if (questionPointAnswerMap.size() == 3) {
                // The check counts distinct texts, not answers. For example, five answers where
                // two share a text give a size of 4, so all five faces stay visible.
                extremelyUnsatisfiedFace.setVisibility(View.GONE);
                extremelyHappyFace.setVisibility(View.GONE);
            }

            SurveySmileSurveyPointSettings settings = surveyQuestionSurveyPoint.settings;
            // Without settings, the captions keep whatever text the layout gives them.
            if (settings != null) {
                scoreLeftDescription.setText(settings.leftText);
                scoreRightDescription.setText(surveyQuestionSurveyPoint.settings.rightText);
            }

            // Each label is the key that is looked up in questionPointAnswerMap when its face is
            // tapped.
            List<Pair<ImageView, String>> faces = Arrays.asList(
                    Pair.create(extremelyUnsatisfiedFace, "Extremely unsatisfied"),
                    Pair.create(unsatisfiedFace, "Unsatisfied"),
                    Pair.create(neutralFace, "Neutral"),
                    Pair.create(happyFace, "Happy"),
                    Pair.create(extremelyHappyFace, "Extremely happy"));

            for (int i = 0; i < faces.size(); i++) {
                ImageView face = faces.get(i).first;
                // Each loop pass has its own smileyType, and the anonymous listener below captures
                // that value.
                String smileyType = faces.get(i).second;

                face.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick() {
                        // The lookup runs at tap time against the map built above. The answer
                        // carries both the id and the text, and
                        // SmileyScaleDisplayer.resolveAnswerAction uses the id to pick the next
                        // point.
                        QuestionPointAnswer questionPointAnswer = questionPointAnswerMap.get(smileyType);
                        SurveyAnswer answer = new SurveyAnswer();
                        answer.questionAnswerId = questionPointAnswer.id;
                        answer.content = questionPointAnswer.possibleAnswer;
                        submitListener.onSubmit(answer);
                    }
                });
            }
        }
    }

    @Override
    public void applyColorScheme(ThemeColorScheme colorScheme) {
        // getView returns a view only after onCreateView, so this method must run after the view
        // exists.
        getView().setBackgroundColor(colorScheme.backgroundSecondary);
        scoreLeftDescription.setTextColor(colorScheme.textPrimary);
        scoreRightDescription.setTextColor(colorScheme.textPrimary);
    }
}
