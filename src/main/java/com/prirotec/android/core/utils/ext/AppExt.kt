/*
 * Opens outside apps for support mail and for the store listing, logging and showing a toast when
 * no installed app can handle the intent.
 */
package com.prirotec.android.core.utils.ext

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.core.net.toUri
import com.prirotec.android.R
import com.prirotec.android.kotlinx.showToast
import timber.log.Timber

fun Context.emailSupport(description: String?) = try {
    // SENDTO with a mailto URI limits the choice to email apps; the support address comes from
    // resources and the description fills the body.
    val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
        data = "mailto:".toUri()
        putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.support_jane_email)))
        putExtra(Intent.EXTRA_SUBJECT, "App Feedback: Android")
        putExtra(Intent.EXTRA_TEXT, description)
    }
    startActivity(emailIntent)
} catch (e: ActivityNotFoundException) {
    Timber.e("fail openEmailApp")
    showToast(R.string.error_no_app_email_or_account)
}

fun Context.goToAppMarket() {
    try {
        // Points at this app's own store listing by its package id.
        val marketUri = "market://details?id=com.prirotec.android".toUri()
        val intent = Intent(Intent.ACTION_VIEW, marketUri)
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Timber.e(e, "fail goToMarket")
        showToast(R.string.error_no_app_market_handle)
    }
}
