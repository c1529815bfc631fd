// Stand-in for the card scanner library's overlay view (com.getbouncer cardscan-base): the area
// around the card rectangle, cleared with xfermode.
package com.getbouncer.cardscan.base

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Xfermode
import android.util.AttributeSet
import android.view.View

open class v(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    protected var rect: RectF = RectF()

    protected val oval = RectF()

    protected val xfermode: Xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

    open fun setRect(rect: RectF, lineLength: Int) {
        this.rect = rect
        postInvalidate()
    }
}
