/*
 * Pairs a throwable with the form in which it is shown.
 */
package com.prirotec.android.core.ui.events

data class UiEventError(
  val throwable: Throwable,
  val type: UiEventErrorType
) : UiEvent()
