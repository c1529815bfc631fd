/*
 * UI event with no payload; its type alone signals biometrics invalidation.
 */
package com.prirotec.android.ui.auth

import com.prirotec.android.core.ui.events.UiEvent

class AuthBiometricsInvalidatedEvent : UiEvent()
