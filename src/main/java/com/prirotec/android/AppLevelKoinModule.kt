/*
 * Gathers the app's Koin modules into one array: seven screen modules listed explicitly, followed
 * by bridgeModules and featureModules appended with the array plus operator, ready for JaneApp to
 * hand to BaseApp.
 */
package com.prirotec.android

import com.prirotec.android.modules.bridgeModules
import com.prirotec.android.modules.featureModules
import com.prirotec.android.ui.account.giftcard.giftCardModule
import com.prirotec.android.ui.apptheme.appThemeModule
import com.prirotec.android.ui.auth.authModule
import com.prirotec.android.ui.collections.collectionsModule
import com.prirotec.android.ui.pdpv2.detailsV2Module
import com.prirotec.android.ui.reviews.reviewsModule
import com.prirotec.android.ui.seller.sellerModule

val appLevelKoinModules = arrayOf(
    detailsV2Module,
    giftCardModule,
    collectionsModule,
    reviewsModule,
    appThemeModule,
    sellerModule,
    authModule
) + bridgeModules + featureModules
