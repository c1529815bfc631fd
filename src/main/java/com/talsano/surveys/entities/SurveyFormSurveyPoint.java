package com.talsano.surveys.entities;

import java.util.List;

/**
 * A form: one input per field, all sent together.
 */
public final class SurveyFormSurveyPoint extends SurveyPoint {
    /**
     * Null when the JSON has no answers key.
     */
    public List<SurveyFormField> answers;
}
