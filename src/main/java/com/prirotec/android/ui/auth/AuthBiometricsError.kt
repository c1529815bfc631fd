/*
 * UI event that carries a biometrics error message, which may be null.
 */
package com.prirotec.android.ui.auth

import com.prirotec.android.core.ui.events.UiEvent

class AuthBiometricsError(val error: String?): UiEvent()
