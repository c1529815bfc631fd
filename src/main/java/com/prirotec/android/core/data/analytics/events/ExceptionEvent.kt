/*
 * Wraps a throwable with a crash flag, an optional message and a user error, under an empty event
 * name.
 */
package com.prirotec.android.core.data.analytics.events

import com.prirotec.android.api.user.UserError

class ExceptionEvent(
    val throwable: Throwable,
    val isCrash: Boolean = false,
    val message: String? = null,
    val userError: UserError? = null
) : BaseEvent {
    override val name = ""

    /**
     * Records the class's full name as the message, as a non-crash with no user error.
     */
    constructor(throwable: Throwable, clz: Class<*>) : this(throwable, false, clz.name, null)
}
