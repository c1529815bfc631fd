/*
 * Holds six colours that Moshi fills from snake_case keys. Since the fields are primitive ints, a
 * key missing from the JSON leaves its colour 0, which is fully transparent in ARGB.
 */
package com.talsano.surveys.entities;

import com.squareup.moshi.Json;

/**
 * Colours of a survey, as ARGB ints.
 */
public final class ThemeColorScheme {
    public int accent;
    @Json(name = "text_primary")
    public int textPrimary;
    @Json(name = "text_secondary")
    public int textSecondary;
    @Json(name = "text_accent")
    public int textAccent;
    @Json(name = "background_primary")
    public int backgroundPrimary;
    @Json(name = "background_secondary")
    public int backgroundSecondary;
}
