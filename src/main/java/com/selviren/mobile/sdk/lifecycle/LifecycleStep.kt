/*
 * Names the lifecycle steps and resolves a step from a free-form name.
 */
package com.selviren.mobile.sdk.lifecycle

import com.selviren.mobile.sdk.util.normalize

enum class LifecycleStep {
    Initialize,
    Load,
    LoadPaymentReview,
    Authorize,
    Reauthorize,
    Finalize;

    companion object {
        /**
         * Both names pass through normalize before they are compared. The first equal step wins,
         * and null means there was no match.
         */
        fun fromName(name: String?): LifecycleStep? {
            LifecycleStep.values().forEach { event ->
                if (event.name.normalize() == name.normalize()) {
                    return event
                }
            }
            return null
        }
    }
}
