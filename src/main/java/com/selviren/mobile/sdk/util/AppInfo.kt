package com.selviren.mobile.sdk.util

import android.os.Build
import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon
import com.selviren.mobile.sdk.web.browser.TextSanitizer

/**
 * Describes the app (merchant) that the SDK is currently running on.
 */
internal object AppInfo {

    /**
     * Returns the version code string for the app.
     *
     * @return String representing the version code of the app or null if not found.
     */
    fun getVersionCode(): String? {
        // Each getter returns null until the SDK has been given an application.
        val appContext = KlarnaMobileSDKCommon.application?.applicationContext ?: return null

        // From API 28 the long version code is used; before that the deprecated int versionCode is
        // the only one there.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            (appContext.packageManager?.getPackageInfo(appContext.packageName, 0)?.longVersionCode)?.toString()
        } else {
            // The suppression is limited to the pre-P branch where the deprecated field is read.
            @Suppress("DEPRECATION")
            (appContext.packageManager?.getPackageInfo(appContext.packageName, 0)?.versionCode)?.toString()
        }
    }

    /**
     * Returns the version name string for the app.
     *
     * @return String representing the version name of the app or null if not found.
     */
    fun getVersionName(): String? {
        val appContext = KlarnaMobileSDKCommon.application?.applicationContext ?: return null
        // getPackageInfo throws NameNotFoundException if the package is not found, and nothing
        // here catches it.
        return appContext.packageManager?.getPackageInfo(appContext.packageName, 0)?.versionName
    }

    /**
     * Returns the package name of the app.
     *
     * @return String representing the package name of the app or null if not found.
     */
    fun getPackageName(): String? {
        val appContext = KlarnaMobileSDKCommon.application?.applicationContext ?: return null
        return appContext.packageName
    }

    /**
     * Returns the name of the app.
     *
     * @return String representing the name of the app or null if not found.
     */
    fun getAppName(): String? {
        val appContext = KlarnaMobileSDKCommon.application?.applicationContext ?: return null
        val applicationInfo = appContext.applicationInfo
        val stringId = applicationInfo.labelRes
        // A labelRes of 0 means there is no label resource, so the plain label is used instead.
        var appName = if (stringId == 0) {
            // No label resource, use the non-localized label
            applicationInfo.nonLocalizedLabel?.toString()
        } else {
            appContext.getString(stringId)
        }

        // If could not get the app label, try getting it from the package manager
        if (appName == null) {
            // Fallback used only when neither the resource nor the plain label gave a name.
            appName = appContext.packageManager.getApplicationLabel(applicationInfo)?.toString()
        }
        // The name is sanitized whichever source it came from.
        appName = TextSanitizer.sanitize(appName)
        return appName
    }

    /**
     * Returns the operating system version of the device.
     *
     * @return String representing the operating system version of the device.
     */
    fun getOsVersion(): String {
        return Build.VERSION.RELEASE
    }

    /**
     * Checks if the application is running on an emulator.
     *
     * @return True if the application is running on an emulator, false otherwise.
     */
    fun isEmulator(): Boolean {
        // This is a heuristic check of build properties, so a false answer does not prove a real
        // device. The last PRODUCT checks overlap; any product containing "sdk" already matches.
        return Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
            || Build.FINGERPRINT.startsWith("generic")
            || Build.FINGERPRINT.startsWith("unknown")
            || Build.HARDWARE.contains("goldfish")
            || Build.HARDWARE.contains("ranchu")
            || Build.MODEL.contains("google_sdk")
            || Build.MODEL.contains("Emulator")
            || Build.MODEL.contains("Android SDK built for x86")
            || Build.MANUFACTURER.contains("Genymotion")
            || Build.PRODUCT == "google_sdk"
            || Build.PRODUCT.contains("sdk_google")
            || Build.PRODUCT.contains("google_sdk")
            || Build.PRODUCT.contains("sdk")
            || Build.PRODUCT.contains("sdk_x86")
            || Build.PRODUCT.contains("vbox86p")
            || Build.PRODUCT.contains("emulator")
            || Build.PRODUCT.contains("simulator")
    }
}
