// Stand-in for the card scanner library's model loader (com.getbouncer cardscan-base): there is no
// model to load, so warming up does nothing.
package com.getbouncer.cardscan.base

import android.content.Context

object a0 {
    fun warmUp(context: Context) {}
}
