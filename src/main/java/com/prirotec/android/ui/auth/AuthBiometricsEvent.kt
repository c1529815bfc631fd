/*
 * UI event that carries a Cipher together with an enrol flag for biometrics.
 */
package com.prirotec.android.ui.auth

import com.prirotec.android.core.ui.events.UiEvent
import javax.crypto.Cipher

class AuthBiometricsEvent(val cipher: Cipher, val enrol: Boolean) : UiEvent()
