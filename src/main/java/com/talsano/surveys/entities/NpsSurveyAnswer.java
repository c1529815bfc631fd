/*
 * Holds the labels for the two ends of the NPS scale and the point id that each of three score
 * ranges branches to. Moshi fills these from snake_case keys. The ids are boxed Longs, so an
 * absent key leaves them null.
 */
package com.talsano.surveys.entities;

import com.squareup.moshi.Json;

import java.io.Serializable;

public final class NpsSurveyAnswer implements Serializable {
    @Json(name = "left_text")
    public String leftText;
    @Json(name = "right_text")
    public String rightText;
    @Json(name = "first_range_goto_id")
    public Long firstRangeGotoId;
    @Json(name = "second_range_goto_id")
    public Long secondRangeGotoId;
    @Json(name = "third_range_goto_id")
    public Long thirdRangeGotoId;
}
