/*
 * Carries the two end labels of a smile-scale survey point, which Moshi reads from the JSON keys
 * text_on_the_left and text_on_the_right, and which travel between Android components as a
 * Parcelable.
 */
package com.talsano.surveys.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class SurveySmileSurveyPointSettings implements Serializable, Parcelable {

    public SurveySmileSurveyPointSettings() {
    }

    @Json(name = "text_on_the_left")
    public String leftText;
    @Json(name = "text_on_the_right")
    public String rightText;

    /**
     * Reads the fields in the same order that writeToParcel writes them, left then right. Swapping
     * either order would exchange the two labels.
     */
    public SurveySmileSurveyPointSettings(Parcel in) {
        leftText = in.readString();
        rightText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(leftText);
        dest.writeString(rightText);
    }

    public static final Parcelable.Creator<SurveySmileSurveyPointSettings> CREATOR = new Parcelable.Creator<SurveySmileSurveyPointSettings>() {
        @Override
        public SurveySmileSurveyPointSettings createFromParcel(Parcel in) {
            return new SurveySmileSurveyPointSettings(in);
        }

        @Override
        public SurveySmileSurveyPointSettings[] newArray(int size) {
            return new SurveySmileSurveyPointSettings[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
