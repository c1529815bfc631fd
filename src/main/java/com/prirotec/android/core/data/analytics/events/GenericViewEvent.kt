/*
 * Records a viewed screen by class name, with an empty event name.
 */
package com.prirotec.android.core.data.analytics.events

import androidx.fragment.app.Fragment

class GenericViewEvent(val className: String) : BaseEvent {
    /**
     * Uses the simple name, so the package is dropped.
     */
    constructor(fragment: Fragment) : this(fragment.javaClass.simpleName)

    override val name = ""
}
