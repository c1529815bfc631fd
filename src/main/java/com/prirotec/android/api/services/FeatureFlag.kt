/*
 * Requires implementers to expose a read-only serverName string.
 */
package com.prirotec.android.api.services

interface FeatureFlag {
    val serverName: String
}
