package com.talsano.surveys.entities;

import com.squareup.moshi.Json;

import java.io.Serializable;

/**
 * One field of a form point; its type picks the input kind.
 */
public final class SurveyFormField implements Serializable {
    /**
     * Read from the JSON key "type". It has a getter but no setter.
     */
    @Json(name = "type")
    private String fieldType;
    public String label;
    public boolean required;

    public String getFieldType() {
        return fieldType;
    }
}
