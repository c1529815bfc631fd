package com.talsano.surveys.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.io.Serializable;

/**
 * One step of a survey. Points travel to their fragments as Parcelables; every kind is parcelled
 * as a whole through Serializable, with this one CREATOR (Parcel looks CREATOR up with getField,
 * which finds it here for each subclass).
 */
public abstract class SurveyPoint implements Serializable, Parcelable {
    public long id;
    @Json(name = "answer_type")
    public String answerType;
    @Json(name = "next_survey_point_id")
    public Long nextSurveyPointId;
    public String description;
    public String content;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object is written, subclass included, so readSerializable rebuilds the right
        // kind. Every field of every subclass must therefore be Serializable.
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    public static final Parcelable.Creator<SurveyPoint> CREATOR = new Parcelable.Creator<SurveyPoint>() {
        @Override
        public SurveyPoint createFromParcel(Parcel in) {
            // This cast holds for every subclass because writeToParcel always wrote the whole
            // point.
            return (SurveyPoint) in.readSerializable();
        }

        @Override
        public SurveyPoint[] newArray(int size) {
            return new SurveyPoint[size];
        }
    };
}
