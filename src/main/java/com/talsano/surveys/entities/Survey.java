package com.talsano.surveys.entities;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * One survey of the workspace: when it shows (conditions, settings), how it looks (theme) and
 * its points, the first of which is shown first.
 */
public final class Survey {
    public String id;
    public String name;
    public List<SurveyCondition> conditions;
    public SurveySettings settings;
    /**
     * Boxed, so a survey without display_not_engaged leaves this null rather than false.
     */
    @Json(name = "display_not_engaged")
    public Boolean displayNotEngaged;
    public ThemeColorScheme theme;
    /**
     * DisplayEngine skips a survey whose points are null or empty.
     */
    public List<SurveyPoint> points;

    @Override
    public String toString() {
        return "Survey[id=" + id + ", name=" + name + "]";
    }
}
