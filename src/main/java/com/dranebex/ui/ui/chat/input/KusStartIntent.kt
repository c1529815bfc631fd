/*
 * Pairs an Intent to launch with the permission code that accompanies it.
 */
package com.dranebex.ui.ui.chat.input

import android.content.Intent

internal data class KusStartIntent(val intent: Intent, val permissionCode: Int)
