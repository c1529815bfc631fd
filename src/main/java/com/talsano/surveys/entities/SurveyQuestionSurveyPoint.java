package com.talsano.surveys.entities;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * A question; answerType picks the kind (single, multiple, text, date, smiley_scale).
 */
public final class SurveyQuestionSurveyPoint extends SurveyPoint {
    public List<QuestionPointAnswer> answers;
    public SurveySmileSurveyPointSettings settings;
    @Json(name = "random_order")
    public boolean randomOrder;

    /**
     * Where the answer with this id leads, or null when it has no branch of its own.
     */
    public Long findNextQuestionIdFromAnswer(Long answerId) {
        // A null id or a null list gives null, the same result as an id with no match.
        if (answerId == null || answers == null) {
            return null;
        }
        for (QuestionPointAnswer answer : answers) {
            // The long compares against the unboxed answerId, so any Long with the same value
            // matches.
            if (answer.id == answerId) {
                return answer.nextQuestionId;
            }
        }
        return null;
    }
}
