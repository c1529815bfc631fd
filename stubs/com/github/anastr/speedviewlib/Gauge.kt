// Stand-in for the gauge base class of the SpeedView library (com.github.anastr:speedviewlib, not
// served): the scale, speed and speed-text settings the app sets.
package com.github.anastr.speedviewlib

import android.content.Context
import android.graphics.Color
import android.view.View

abstract class Gauge(context: Context) : View(context) {

    /** Where the speed text is drawn. */
    enum class Position { TOP_CENTER, CENTER, BOTTOM_CENTER }

    var minSpeed = 0f
        private set
    var maxSpeed = 100f
        private set
    var speed = 0f
        private set
    var withTremble = true
    var speedTextSize = 0f
    var speedTextColor = Color.BLACK
    var speedTextPosition = Position.BOTTOM_CENTER
    var unit = "Km/h"
    var textSize = 0f
    var textColor = Color.BLACK

    /**
     * Equal ends pass in this stub, unlike SpeedView, which throws unless minSpeed is below
     * maxSpeed.
     */
    fun setMinMaxSpeed(minSpeed: Float, maxSpeed: Float) {
        this.minSpeed = minSpeed
        this.maxSpeed = maxSpeed
        speed = speed.coerceIn(minSpeed, maxSpeed)
        invalidate()
    }

    /** Moves to [speed] at once, kept inside the scale. */
    fun setSpeedAt(speed: Float) {
        this.speed = speed.coerceIn(minSpeed, maxSpeed)
        invalidate()
    }

    /** Where [speed] lies on the scale, from 0 to 1; an empty scale gives 0. */
    protected fun fractionOf(speed: Float): Float =
        if (maxSpeed == minSpeed) 0f else (speed - minSpeed) / (maxSpeed - minSpeed)
}
