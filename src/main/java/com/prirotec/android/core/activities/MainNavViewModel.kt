/*
 * Android ViewModel exposing the user session and dev-mode utilities to the main navigation
 * activity.
 */
package com.prirotec.android.core.activities

import androidx.lifecycle.ViewModel
import com.prirotec.android.api.user.UserSession
import com.prirotec.android.api.utils.DevModeUtils

class MainNavViewModel(
    val userSession: UserSession,
    val devModeUtils: DevModeUtils
) : ViewModel()
