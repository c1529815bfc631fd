package com.talsano.surveys.entities;

import com.squareup.moshi.Json;

import java.io.Serializable;

/**
 * One option of a question; comment holds what the user typed for it.
 */
public final class QuestionPointAnswer implements Serializable {
    public long id;
    @Json(name = "possible_answer")
    public String possibleAnswer;
    @Json(name = "adding_comment_available")
    public boolean addingCommentAvailable;
    /**
     * Boxed, so an option without a branch stays null. findNextQuestionIdFromAnswer returns it
     * unchanged.
     */
    @Json(name = "next_question_id")
    public Long nextQuestionId;
    public String comment;
}
