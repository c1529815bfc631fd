package com.selviren.mobile.sdk.util

/**
 * An enum describing the availability of a feature.
 *
 * @property value Textual representation of the status.
 */
internal enum class AvailabilityStatus(val value: String) {
    /**
     * The value strings are what gets sent out, so changing one changes the text every consumer
     * sees.
     */
    AVAILABLE("available"),

    UNCERTAIN("uncertain"),

    UNAVAILABLE("unavailable")
}
