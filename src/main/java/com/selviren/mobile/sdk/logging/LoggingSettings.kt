/*
 * Holds one logging setting: the LogModifier source that set it, its level and its access level,
 * starting at SDK, Off and Private.
 */
package com.selviren.mobile.sdk.logging

import com.selviren.mobile.sdk.api.KlarnaLoggingLevel
import com.selviren.mobile.sdk.core.io.configuration.AccessLevel

internal class LoggingSettings {
    var modifier: LogModifier = LogModifier.SDK
    var loggingLevel: KlarnaLoggingLevel = KlarnaLoggingLevel.Off
    var accessLevel: AccessLevel = AccessLevel.Private
}
