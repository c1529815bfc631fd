/*
 * Holds the label of a call-to-action button, which Moshi reads from the "button_text" key and
 * callers read through the getter.
 */
package com.talsano.surveys.entities;

import com.squareup.moshi.Json;

import java.io.Serializable;

/**
 * The button of a call-to-action point.
 */
public class ButtonCtaAnswer implements Serializable {
    @Json(name = "button_text")
    private String buttonText;

    public String getButtonText() {
        return buttonText;
    }
}
