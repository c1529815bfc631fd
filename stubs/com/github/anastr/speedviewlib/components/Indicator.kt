// Stand-in for SpeedView's needle (com.github.anastr:speedviewlib, not served): its width, colour
// and whether it casts a glow.
package com.github.anastr.speedviewlib.components

import android.graphics.Color

class Indicator {
    var width = 0f
    var color = Color.RED
    var hasEffects = false
        private set

    fun withEffects(withEffects: Boolean) {
        hasEffects = withEffects
    }
}
