package com.talsano.surveys.presentation.base;

import com.talsano.surveys.entities.SurveyAnswer;

import java.util.Collections;
import java.util.List;

/**
 * What a displayer decided for a submitted point: the answers to send and the point to show
 * next (null: the following point).
 */
public final class SurveyAnswerAction {
    public final List<SurveyAnswer> answers;
    /**
     * Null means the point after surveyPointId in list order, not the end of the survey.
     */
    public final Long nextSurveyPointId;
    public final long surveyPointId;

    public SurveyAnswerAction(SurveyAnswer answer, Long nextSurveyPointId, long surveyPointId) {
        // A null answer becomes an empty list, so the survey can move on without sending anything.
        // postAnswers then sends [].
        this(answer == null ? Collections.<SurveyAnswer>emptyList() : Collections.singletonList(answer),
                nextSurveyPointId, surveyPointId);
    }

    public SurveyAnswerAction(List<SurveyAnswer> answers, Long nextSurveyPointId, long surveyPointId) {
        // answers is never null, so readers need no null check.
        this.answers = answers == null ? Collections.<SurveyAnswer>emptyList() : answers;
        this.nextSurveyPointId = nextSurveyPointId;
        this.surveyPointId = surveyPointId;
    }
}
