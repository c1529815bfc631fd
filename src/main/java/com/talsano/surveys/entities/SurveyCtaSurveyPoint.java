package com.talsano.surveys.entities;

import com.squareup.moshi.Json;

/**
 * Call to action: a text and one button; answerType "button_next" goes on, others end the survey.
 */
public final class SurveyCtaSurveyPoint extends SurveyPoint {
    /**
     * Parsed by the ButtonCtaAnswer factory: a ButtonLinkCtaAnswer for button_link, otherwise the
     * plain button.
     */
    @Json(name = "cta_params")
    public ButtonCtaAnswer ctaParams;
}
