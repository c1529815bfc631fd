/*
 * Lists the five kinds a KusSessionProperty's propertyType can take.
 */
package com.dranebex.core.models

enum class KusSessionPropertyType {
    LANGUAGE, PREVIOUS_PAGE, CURRENT_PAGE, TIME_ON_PAGE, USER_AGENT
}
