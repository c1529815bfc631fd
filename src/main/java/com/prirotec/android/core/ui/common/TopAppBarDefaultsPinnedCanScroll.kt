/*
 * Holds a no-argument lambda whose every call returns true.
 */
package com.prirotec.android.core.ui.common

val TopAppBarDefaultsPinnedCanScroll = { true }
