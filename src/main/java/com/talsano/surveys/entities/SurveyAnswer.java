package com.talsano.surveys.entities;

import com.squareup.moshi.Json;

import java.io.Serializable;

/**
 * One answer as it is sent to the respondent server.
 */
public class SurveyAnswer implements Serializable {
    @Json(name = "answer_type")
    public String answerType;
    public String content;
    @Json(name = "question_answer_id")
    public Long questionAnswerId;
    /**
     * Boxed fields. Moshi leaves nulls out when writing, so only the fields that are set get sent.
     */
    @Json(name = "cta_success")
    public Boolean ctaSuccess;
}
