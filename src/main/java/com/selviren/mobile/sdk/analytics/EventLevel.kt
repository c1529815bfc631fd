package com.selviren.mobile.sdk.analytics

/**
 * Level of an analytics event; the config's log level decides which levels are sent.
 */
enum class EventLevel {
    /**
     * Order runs from least to most severe.
     */
    Debug,
    Info,
    Error
}
