/*
 * Models the config section that locates assets and analytics and carries toggles, per-app
 * overrides and localized texts. Lookups run in two steps: findUrls picks a URL group by name,
 * then findUrl picks the group's first entry matching the alternative, environment and region. A
 * null on either side of those matches anything. Config strings become logging and access levels
 * through case-insensitive matching with fixed fallbacks.
 */
package com.selviren.mobile.sdk.core.io.configuration.model.config

import com.selviren.mobile.sdk.api.KlarnaLoggingLevel
import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon
import com.selviren.mobile.sdk.api.KlarnaResourceEndpoint
import com.selviren.mobile.sdk.core.io.configuration.AccessLevel
import com.selviren.mobile.sdk.core.io.configuration.model.config.endpoints.Endpoint

internal data class Configuration(
    val assets: UrlSection?,
    val analytics: UrlSection?,
    val featureToggles: FeatureToggles?,
    val debugToggles: DebugToggles?,
    val overrides: Overrides?,
    val texts: Map<String, TextItem>?
)

/**
 * Groups of URLs by name, e.g. the wrapper page's URLs under "kpWrapper".
 */
internal data class UrlSection(val groups: List<NamedUrls>?)

internal data class NamedUrls(val name: String?, val urls: ArrayList<AlternativeUrl>?)

/**
 * One URL of a group; a null alternative, environment or region matches any.
 */
internal data class AlternativeUrl(
    val alternative: String?,
    val environment: String?,
    val region: String?,
    val endpoint: Endpoint?
)

internal enum class AnalyticsLogLevel { OFF, ALL, INFO, ERROR }

internal data class FeatureToggles(val analytics: AnalyticsToggle?, val cardScanning: Toggle?) {
    data class AnalyticsToggle(val logLevel: AnalyticsLogLevel?)
    data class Toggle(val enabled: Boolean?)
}

internal data class DebugToggles(val android: AndroidToggles?, val console: ConsoleToggles?) {
    data class AndroidToggles(val makeWebViewsDebuggable: Boolean?)
    data class ConsoleToggles(val level: String?, val privacy: String?)
}

/**
 * Overrides for some apps: the first entry naming the running app, or naming none, applies.
 */
internal data class Overrides(val entries: List<Override>?) {
    data class Override(
        val packageNames: List<String>?,
        val analyticsForceLogEventsOverride: List<String>?,
        val analyticsLevelOverride: AnalyticsLogLevel?,
        val consoleLevelOverride: KlarnaLoggingLevel?,
        val consoleAccessOverride: AccessLevel?
    )

    fun getApplicableOverrides(): Override? {
        val packageName = KlarnaMobileSDKCommon.application?.packageName
        /**
         * The first match wins, so earlier entries take priority, and an entry without
         * packageNames matches every app, leaving any entry after it unreachable.
         */
        return entries?.firstOrNull { it.packageNames == null || packageName in it.packageNames }
    }
}

/**
 * A text the SDK shows, by locale (e.g. "en-US"), with the patterns its placeholders match.
 */
internal data class TextItem(val localizations: Map<String, String>?, val placeholders: ArrayList<String>?) {
    /**
     * For locale "de-AT" it tries "de-AT", then "de", then "en"; a null locale falls through to
     * "en", and null comes back when none of these is present.
     */
    fun readLocalizationValue(locale: String?): String? =
        localizations?.get(locale) ?: localizations?.get(locale?.substringBefore('-')) ?: localizations?.get("en")
}

internal fun UrlSection.findUrls(name: String): NamedUrls? = groups?.firstOrNull { it.name == name }

/**
 * For ALTERNATIVE_2, an entry whose alternative is "alternative1" is skipped while one with no
 * alternative matches; the first match in list order is returned.
 */
internal fun List<AlternativeUrl>.findUrl(
    alternative: KlarnaResourceEndpoint.Alternative?,
    environment: String?,
    region: String?
): AlternativeUrl? = firstOrNull {
    (it.alternative == null || alternative == null || it.alternative == alternative.configName) &&
        (it.environment == null || environment == null || it.environment == environment) &&
        (it.region == null || region == null || it.region == region)
}

/**
 * Unknown names fall back to Off; for example, "VERBOSE" gives Verbose but "debug" gives Off.
 */
internal fun String.toKlarnaLoggingLevel(): KlarnaLoggingLevel =
    KlarnaLoggingLevel.values().firstOrNull { it.name.equals(this, ignoreCase = true) } ?: KlarnaLoggingLevel.Off

/**
 * Unknown names fall back to Private.
 */
internal fun String.toKlarnaAccessLevel(): AccessLevel =
    AccessLevel.values().firstOrNull { it.name.equals(this, ignoreCase = true) } ?: AccessLevel.Private
