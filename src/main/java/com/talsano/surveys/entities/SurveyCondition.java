package com.talsano.surveys.entities;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * One targeting condition. The values are kept as parsed, since their kind depends on the type
 * (event and screen names, a Boolean for known_user, trait values ...).
 */
public final class SurveyCondition {
    @Json(name = "type")
    public String conditionType;
    public String name;
    public List values;
    public int delay;
}
