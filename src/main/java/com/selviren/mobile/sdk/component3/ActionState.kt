/*
 * Lists the states a tracked action moves through, from idle to pending to finished.
 */
package com.selviren.mobile.sdk.component3

internal enum class ActionState {
    IDLE,
    PENDING,
    FINISHED
}
