package com.talsano.surveys.targeting

/**
 * This class aggregates data kept only for the duration of current live user session. It is reset
 * every time app is killed by user or by Android.
 */
class SessionManager {
    /**
     * Keyed by survey id. Entries outlive TargetingEngine workspace rebuilds.
     */
    val surveyCaches: LinkedHashMap<String, SurveyCache> = LinkedHashMap()
}
