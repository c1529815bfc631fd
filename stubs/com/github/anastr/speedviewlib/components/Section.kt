// Stand-in for SpeedView's scale section (com.github.anastr:speedviewlib, not served): a coloured
// part of the bar between two fractions of the scale.
package com.github.anastr.speedviewlib.components

class Section(val startOffset: Float, val endOffset: Float, val color: Int, val width: Float)
