package com.talsano.surveys.entities;

import java.util.List;

/**
 * A 0-10 score; its first answer holds the labels and where each score range goes.
 */
public final class SurveyNpsSurveyPoint extends SurveyPoint {
    /**
     * Null when the server sends no answers, and possibly empty.
     */
    public List<NpsSurveyAnswer> answers;
}
