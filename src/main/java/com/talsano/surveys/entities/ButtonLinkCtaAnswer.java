package com.talsano.surveys.entities;

/**
 * A call-to-action button that also opens a link.
 */
public final class ButtonLinkCtaAnswer extends ButtonCtaAnswer {
    /**
     * SurveyClient picks this class when the JSON type is button_link. Every other type parses as
     * a plain ButtonCtaAnswer.
     */
    public String link;
}
