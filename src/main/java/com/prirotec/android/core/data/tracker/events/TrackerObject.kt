/*
 * Common contract that exposes an event's TrackerType, whatever the concrete record.
 */
package com.prirotec.android.core.data.tracker.events

import com.prirotec.android.core.data.tracker.TrackerType

interface TrackerObject {
    val type: TrackerType
}
