/*
 * Fetch helpers on the repository's APIs; the settings call returns a mutable copy.
 */
package com.prirotec.android.api.repository

internal suspend fun NotificationRepositoryImpl.settingsCall() =
    nativeAPI.getCommunicationSettings().toMutableList()

internal suspend fun NotificationRepositoryImpl.typesCall() = accountsAPI.getSubscriptionTypes()
