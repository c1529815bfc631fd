package com.selviren.mobile.sdk.api

/**
 * Region a component runs in; [value] is the name the config's URL entries use.
 */
enum class KlarnaRegion(val value: String) {
    /**
     * The value strings must match the config's URL entry names.
     */
    EU("eu"),
    NA("na"),
    OC("oc")
}
