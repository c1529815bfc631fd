/*
 * Contract for items exposing a nullable navCode string to callers.
 */
package com.prirotec.android.api.services.interfaces

interface NavItem {
    val navCode: String?
}
