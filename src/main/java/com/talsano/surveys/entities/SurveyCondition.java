package com.talsano.surveys.entities;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * One targeting condition. The values are kept as parsed, since their kind depends on the type:
 * event, screen, locale, platform and trait names are Strings, known_user holds a Boolean.
 */
public final class SurveyCondition {
    @Json(name = "type")
    public String conditionType;
    public String name;
    public int delay;
    /**
     * The raw type keeps each element as parsed. getValues only casts, so reading a Boolean as a
     * String throws ClassCastException.
     */
    private List values;

    @SuppressWarnings("unchecked")
    public List<String> getValues() {
        return values;
    }
}
