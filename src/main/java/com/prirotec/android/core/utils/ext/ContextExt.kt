/*
 * Builds the device report appended to feedback, and formats a remaining time under a day as text,
 * with HOUR_FORMATTER as the default pattern.
 */
package com.prirotec.android.core.utils.ext

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.provider.Settings
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.prirotec.android.R
import com.prirotec.android.api.user.UserSession
import com.prirotec.android.api.utils.DateFormatters
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.roundToInt

val HOUR_FORMATTER = DateTimeFormatter.ofPattern("H'h' m'm' s's'", Locale.US).withZone(ZoneOffset.UTC)

fun Context.getDeviceData(userStorage: UserSession): String {
    // If the ActivityManager service is unavailable, the fresh MemoryInfo stays unfilled, so free
    // memory reads 0MB.
    val memInfo = ActivityManager.MemoryInfo().also {
        ContextCompat.getSystemService(this, ActivityManager::class.java)?.getMemoryInfo(it)
    }

    // A null or empty email shows Guest; memory is bytes divided by 1000 twice, so 1,500,000,000
    // bytes prints as 1500MB.
    return "\n\n${getString(R.string.submit_feedback_text)}" +
        "\nDid: ${Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)}" +
        "\nUser: ${userStorage.user?.email?.ifEmpty { null } ?: "Guest"}" +
        "\nId: ${userStorage.user?.accountGuid}" +
        "\nVersion: 6.3.3 (347)" +
        "\nType: ${if (isInstantApp()) "Instant" else "Installed"}" +
        "\nOS: Android - ${Build.VERSION.SDK_INT}" +
        "\nDevice: ${Build.MODEL}" +
        "\nFree Memory: ${(memInfo.availMem / 1000f / 1000f).roundToInt()}MB"
}

fun Context.getFullTimeRemaining(remainingMillis: Long, useTimeFormatter: Boolean, @StringRes stringRes: Int): String? {
    // Anything over a day gives null; shorter spans are read as UTC epoch millis, so only the time
    // of day is formatted, and 3,723,000 ms becomes 1h 2m 3s with HOUR_FORMATTER.
    return if (remainingMillis > Duration.ofDays(1).toMillis()) {
        null
    } else {
        getString(
            stringRes,
            Instant.ofEpochMilli(remainingMillis)
                .atZone(ZoneOffset.UTC)
                .toLocalDateTime()
                .format(if (useTimeFormatter) DateFormatters.TIME_FORMATTER else HOUR_FORMATTER)
        )
    }
}
