/*
 * UI event with no payload; its type alone marks a failed biometric login.
 */
package com.prirotec.android.ui.auth

import com.prirotec.android.core.ui.events.UiEvent

class AuthBiometricsLoginFail : UiEvent()
