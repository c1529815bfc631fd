/*
 * Pairs a permission's manifest string with the request code used for it.
 */
package com.dranebex.ui.ui.chat.input

internal data class KusRequestPermission(val manifestString: String, val permissionCode: Int)
