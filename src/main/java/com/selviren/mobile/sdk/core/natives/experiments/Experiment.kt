package com.selviren.mobile.sdk.core.natives.experiments

/**
 * An experiment a page runs and the variate it is in.
 */
internal data class Experiment(val reference: String?, val variate: String?)
