package com.talsano.surveys.entities

/**
 * The ids of the surveys seen so far, as published to the targeting toggles.
 */
class SeenObservationTuple(val seenSurveyIds: Set<String>)
