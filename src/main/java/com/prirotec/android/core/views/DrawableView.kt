/*
 * A plain View that puts itself on a software layer when it is inflated from XML.
 */
package com.prirotec.android.core.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

class DrawableView : View {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }
}
