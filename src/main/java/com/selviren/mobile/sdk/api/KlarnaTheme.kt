/*
 * Theme values for KlarnaComponent.theme, which always holds one of them.
 */
package com.selviren.mobile.sdk.api

enum class KlarnaTheme {
    LIGHT,
    DARK,
    AUTOMATIC
}
