/*
 * Contract for data items that expose a subsection code string.
 */
package com.prirotec.android.api.services.interfaces

interface ExploreData {
    val subsectionCode: String
}
