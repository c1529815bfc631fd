/*
 * Marker item that makes the cart adapter show its empty layout.
 */
package com.prirotec.android.core.cart.empty

class EmptyView
