package com.talsano.surveys.targeting

/**
 * One instance is shared by every container built for a survey id.
 */
class SurveyCache {
    // null: not calculated yet
    // true: sampling failed
    // false: sampling succeeded
    var samplingFailed: Boolean? = null
}
