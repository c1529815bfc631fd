package com.selviren.mobile.sdk.api

/**
 * Environment a component runs against; [value] is the name the config's URL entries use.
 */
enum class KlarnaEnvironment(val value: String) {
    /**
     * The value strings are what match config URL entries; changing one changes the lookup.
     */
    PRODUCTION("production"),
    PLAYGROUND("playground"),
    STAGING("staging")
}
