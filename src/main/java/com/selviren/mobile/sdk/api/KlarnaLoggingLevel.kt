package com.selviren.mobile.sdk.api

/**
 * Console logging level; errors are written at every level but [Off], debug output only at
 * [Verbose].
 */
enum class KlarnaLoggingLevel {
    /**
     * Order runs from silent to most verbose.
     */
    Off,
    Error,
    Verbose
}
