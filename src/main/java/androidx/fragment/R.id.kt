/*
 * Resolves URL strings into Android intents, either to report whether an installed activity could
 * take one or to launch it with fallbacks, and separately checks or grants Java reflective access
 * to the members behind a Kotlin callable. Both intent paths parse with URI_INTENT_SCHEME and add
 * FLAG_ACTIVITY_NEW_TASK so the intent can start from a non-Activity context, and they report
 * parse or launch failures through SdkLog and EventLog. The launching function tries the parsed
 * intent, then the intent's browser_fallback_url in a WebView, then a market details intent for a
 * known package, and stops at the first step that succeeds. The reflection helpers share only the
 * same split over callable kinds, and the file-level suppression lets them call the internal
 * asKCallableImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.fragment

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.WebView
import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.component2.EventLog
import com.selviren.mobile.sdk.analytics.events.createErrorEvent
import com.selviren.mobile.sdk.logging.SdkLog
import com.selviren.mobile.sdk.util.AvailabilityStatus as b
import com.selviren.mobile.sdk.web.browser.BrowserNavigator as l
import com.selviren.mobile.sdk.web.browser.IntentLauncher as e
import java.lang.reflect.AccessibleObject
import java.net.URISyntaxException
import kotlin.reflect.KCallable
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty
import kotlin.reflect.jvm.internal.asKCallableImpl
import kotlin.reflect.jvm.javaConstructor
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaGetter
import kotlin.reflect.jvm.javaMethod

/**
 * Checks whether the intent resolves without launching it. AVAILABLE requires at least one
 * activity from queryIntentActivities; otherwise d() chooses between UNCERTAIN and UNAVAILABLE.
 */
internal fun a(application: Application, sdkComponent: SdkComponent?, url: String): b = with(l) {
    try {
        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        val canBeReceivedByExternalApp = application.packageManager.queryIntentActivities(intent, 0 /* NONE */).isNotEmpty()

        when {
            canBeReceivedByExternalApp -> b.AVAILABLE
            // From Android 11, package visibility rules can hide activities from
            // queryIntentActivities, so an empty result there does not prove that nothing can
            // handle the intent.
            application.d() -> b.UNCERTAIN
            else -> b.UNAVAILABLE
        }
    } catch (urise: URISyntaxException) {
        // Unable to parse the URL
        val uriErrorMessage = "URISyntaxException was thrown when trying to resolve url: ${urise.message}"
        SdkLog.logError(this@with, "$uriErrorMessage\nurl: $url")

        val event = createErrorEvent("externalAppUriSyntaxError", uriErrorMessage)
        event.addExtraParams(mapOf("url" to url))
        EventLog.logEvent(sdkComponent, event)

        // Both failure branches return UNCERTAIN, but only a URISyntaxException also records an
        // analytics event with the url attached.
        b.UNCERTAIN
    } catch (throwable: Throwable) {
        SdkLog.logError(this@with, "Failed to parse uri when trying to resolve url ($url). error: ${throwable.message}")

        b.UNCERTAIN
    }
}

/**
 * Compares the app's target SDK, not the device's, with API 30; for example, targetSdkVersion 29
 * gives false, so an empty query result counts as UNAVAILABLE.
 */
fun Context.d() = applicationInfo.targetSdkVersion >= Build.VERSION_CODES.R

/**
 * True only when every Java member backing the callable is accessible; a member that doesn't exist
 * (null) counts as accessible through ?: true, so a property without a backing field depends on
 * its getter alone.
 */
val KCallable<*>.isAccessible: Boolean
    get() {
        when (this) {
            is KMutableProperty<*> -> {
                // KMutableProperty must be matched before KProperty, because every mutable
                // property is also a KProperty and would otherwise skip the setter check.
                return (javaField?.isAccessible ?: true) &&
                    (javaGetter?.isAccessible ?: true) &&
                    (setter.javaMethod?.isAccessible ?: true)
            }
            is KProperty<*> -> {
                return (javaField?.isAccessible ?: true) &&
                    (javaGetter?.isAccessible ?: true)
            }
            is KProperty.Getter<*> -> {
                return (property.javaField?.isAccessible ?: true) &&
                    (javaMethod?.isAccessible ?: true)
            }
            is KMutableProperty.Setter<*> -> {
                return (property.javaField?.isAccessible ?: true) &&
                    (javaMethod?.isAccessible ?: true)
            }
            is KFunction<*> -> {
                return (javaMethod?.isAccessible ?: true) &&
                    ((asKCallableImpl()?.defaultCaller?.member as? AccessibleObject)?.isAccessible ?: true) &&
                    (javaConstructor?.isAccessible ?: true)
            }
            else -> throw UnsupportedOperationException("Unknown callable: $this (${this::class.java})")
        }
    }

/**
 * Mirrors the branches of isAccessible and sets every non-null backing member accessible, so
 * isAccessible afterwards returns true for the same callable; unknown kinds throw
 * UnsupportedOperationException.
 */
fun KCallable<*>.setAccessible() {
    when (this) {
        is KMutableProperty<*> -> {
            javaField?.isAccessible = true
            javaGetter?.isAccessible = true
            setter.javaMethod?.isAccessible = true
        }
        is KProperty<*> -> {
            javaField?.isAccessible = true
            javaGetter?.isAccessible = true
        }
        is KProperty.Getter<*> -> {
            property.javaField?.isAccessible = true
            javaMethod?.isAccessible = true
        }
        is KMutableProperty.Setter<*> -> {
            property.javaField?.isAccessible = true
            javaMethod?.isAccessible = true
        }
        is KFunction<*> -> {
            javaMethod?.isAccessible = true

            // The default-arguments caller may be backed by a separate Java member
            (asKCallableImpl()?.defaultCaller?.member as? AccessibleObject)?.isAccessible = true

            javaConstructor?.isAccessible = true
        }
        else -> throw UnsupportedOperationException("Unknown callable: $this (${this::class.java})")
    }
}

internal fun a(context: Context, sdkComponent: SdkComponent?, url: String, mimeType: String?, webView: WebView?, activityNotFoundEventName: String?, uriSyntaxErrorEventName: String?, ): Boolean {
    // Named arguments are needed because the overloads order their parameters differently; no
    // listener is passed.
    return a(context = context, webView = webView, sdkComponent = sdkComponent, listener = null, uriString = url, mimeType = mimeType, activityNotFoundEventName = activityNotFoundEventName, uriSyntaxErrorEventName = uriSyntaxErrorEventName)
}

/**
 * Returns true if the intent started an activity or the fallback URL loaded; the market step
 * returns its own launch result. A parse failure returns false at once, since no intent exists to
 * read a fallback or package from.
 */
internal fun a(context: Context, webView: WebView?, sdkComponent: SdkComponent?, listener: l.Listener?, uriString: String, mimeType: String?, activityNotFoundEventName: String?, uriSyntaxErrorEventName: String?, ): Boolean = with(l) {
    val intent = try {
        Intent.parseUri(uriString, Intent.URI_INTENT_SCHEME).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (mimeType != null) {
                // When data is present, it is set together with the type, because setting a type
                // alone clears the data; setTypeAndNormalize is used only when there is no data.
                data?.let { setDataAndTypeAndNormalize(it, mimeType) } ?: setTypeAndNormalize(mimeType)
            }
        }
    } catch (urise: URISyntaxException) {
        // Unable to parse the URL
        val uriErrorMessage = "URISyntaxException was thrown when trying to resolve url: ${urise.message}"
        SdkLog.logError(this@with, "$uriErrorMessage\nurl: $uriString")

        val event = createErrorEvent(uriSyntaxErrorEventName, uriErrorMessage)
        event.addExtraParams(mapOf("url" to uriString))
        EventLog.logEvent(sdkComponent, event)

        return@with false
    } catch (throwable: Throwable) {
        SdkLog.logError(this@with, "Failed to parse uri when trying to resolve url ($uriString). error: ${throwable.message}")

        return@with false
    }

    try {
        // A false result without an exception falls through to the fallback steps, just as a
        // caught exception does.
        if (e.startActivitySafely(context, sdkComponent, intent)) {
            listener?.startedActivity()
            return@with true
        }
    } catch (anfe: ActivityNotFoundException) {
        // Unable to load URL with external intent
        val activityErrorMessage = "ActivityNotFoundException was thrown when trying to resolve url. error: ${anfe.message}"
        SdkLog.logError(this@with, "$activityErrorMessage\nurl: $uriString")

        val event = createErrorEvent(activityNotFoundEventName, activityErrorMessage)
        event.addExtraParams(mapOf("url" to uriString))
        EventLog.logEvent(sdkComponent, event)
    } catch (throwable: Throwable) {
        SdkLog.logError(this@with, "Failed to open external activity when trying to resolve url ($uriString). error: ${throwable.message}")
    }

    // Finally try fallback, if WebView is given
    if (webView != null) {
        // Intent.parseUri turns an S.browser_fallback_url entry in the intent URI into this string
        // extra; a null value skips the fallback step.
        if (intent.hasExtra("browser_fallback_url")) {
            val fallbackUrl = intent.getStringExtra("browser_fallback_url")

            if (fallbackUrl != null) {
                webView.loadUrl(fallbackUrl)
                listener?.loadedBrowserFallbackUrl(fallbackUrl)
                return@with true
            }
        }
    }

    // When fallback is not possible, create open app store intent instead.
    val appPackageName = when {
        // The substring check is made before the intent's package, so a URL containing that scheme
        // string always maps to this fixed package, even if it names another.
        uriString.contains("bankid://") -> "com.bankid.bus"
        intent.`package` != null -> intent.`package`

        else -> null
    }

    // A null or blank package name skips the market step, and the function ends with false.
    if (!appPackageName.isNullOrBlank()) {
        val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        val isSuccessful = try {
            e.startActivitySafely(context, sdkComponent, marketIntent)
        } catch (anfe: ActivityNotFoundException) {
            val errorMessage = "ActivityNotFoundException was thrown when trying to start activity. error: ${anfe.message}"
            SdkLog.logError(e, "$errorMessage\nintent: $marketIntent")

            val event = createErrorEvent("appMarketNotFoundError", errorMessage)
            event.addExtraParams(mapOf("url" to marketIntent.toString()))
            EventLog.logEvent(sdkComponent, event)

            false
        } catch (throwable: Throwable) {
            SdkLog.logError(e, "Failed to open external activity when trying to start activity ($marketIntent). error: ${throwable.message}")

            false
        }

        // The listener is told about the market step whether or not the launch succeeded.
        listener?.openedAppMarket(appPackageName)

        return@with isSuccessful
    }

    false
}
