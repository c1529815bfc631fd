// Stand-in for SpeedView's stroke style (com.github.anastr:speedviewlib, not served).
package com.github.anastr.speedviewlib.components

enum class Style { ROUND, BUTT }
