package com.prirotec.android.core.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

/**
 * Jane [Typography]
 */
object JaneTypo {

    /**
     * [TextStyle] for body 1
     */
    val body1: TextStyle
        /**
         * Read from MaterialTheme at composition, so this follows the typography set by the
         * enclosing JaneTheme (typo). Outside any MaterialTheme, Material's default typography is
         * returned.
         */
        @Composable get() {
            MaterialTheme.typography.run {
                return this.body1
            }
        }

    /**
     * [TextStyle] body 1 with font weight 500 (Medium)
     */
    val body1_Medium: TextStyle
        /**
         * copy builds a new TextStyle on every read and changes only the weight. Size, line height
         * and family stay as body1 defines them.
         */
        @Composable get() = body1.copy(fontWeight = FontWeight.Medium)

    /**
     * [TextStyle] body 1 with font weight 300 (Light)
     */
    val body1_Light: TextStyle
        @Composable get() = body1.copy(fontWeight = FontWeight.Light)

    /**
     * [TextStyle] body 1 with font weight 600 (SemiBold)
     */
    val body1_SemiBold: TextStyle
        @Composable get() = body1.copy(fontWeight = FontWeight.SemiBold)

    /**
     * [TextStyle] for body 2
     */
    val body2: TextStyle
        @Composable get() {
            MaterialTheme.typography.run {
                return this.body2
            }
        }

    /**
     * [TextStyle] body 2 with font weight 500 (Medium)
     */
    val body2_Medium: TextStyle
        @Composable get() = body2.copy(fontWeight = FontWeight.Medium)

    /**
     * [TextStyle] body 2 with font weight 600 (SemiBold)
     */
    val body2_SemiBold: TextStyle
        @Composable get() = body2.copy(fontWeight = FontWeight.SemiBold)

    /**
     * [TextStyle] for caption
     */
    val caption: TextStyle
        @Composable get() {
            MaterialTheme.typography.run {
                return this.caption
            }
        }

    /**
     * [TextStyle] h2 in the Miller font family
     */
    val headline2_Miller: TextStyle
        @Composable get() {
            // Only the family is swapped, so weight and size stay whatever typo sets for h2.
            MaterialTheme.typography.h2.run {
                return copy(fontFamily = miller)
            }
        }

    /**
     * [TextStyle] h3 in the Miller font family
     */
    val headline3_Miller: TextStyle
        @Composable get() {
            MaterialTheme.typography.h3.run {
                return copy(fontFamily = miller)
            }
        }

    /**
     * [TextStyle] h4 with font weight 600 (SemiBold)
     */
    val headline4_SemiBold: TextStyle
        @Composable get() {
            MaterialTheme.typography.h4.run {
                return copy(fontWeight = FontWeight.SemiBold)
            }
        }

    /**
     * [TextStyle] h4 in the Miller font family
     */
    val headline4_Miller: TextStyle
        @Composable get() {
            MaterialTheme.typography.h4.run {
                return copy(fontFamily = miller)
            }
        }

    /**
     * [TextStyle] h4 in the Miller font family with font weight 600 (SemiBold)
     */
    val headline4_MillerSemiBold: TextStyle
        /**
         * Builds on headline4_Miller, so this style has both the Miller family and SemiBold
         * weight. The two copies touch different fields, so their order does not change the
         * result.
         */
        @Composable get() = headline4_Miller.copy(fontWeight = FontWeight.SemiBold)

    /**
     * [TextStyle] for h5
     */
    val headline5: TextStyle
        @Composable get() {
            MaterialTheme.typography.run {
                return this.h5
            }
        }

    /**
     * [TextStyle] h5 with font weight 500 (Medium)
     */
    val headline5_Medium: TextStyle
        @Composable get() = headline5.copy(fontWeight = FontWeight.Medium)
    /**
     * [TextStyle] h5 in the Miller font family
     */
    val headline5_Miller: TextStyle
        @Composable get() = headline5.copy(fontFamily = miller)

    /**
     * [TextStyle] h5 in the Miller font family with font weight 600 (SemiBold)
     */
    val headline5_MillerSemiBold: TextStyle
        @Composable get() = headline5_Miller.copy(fontWeight = FontWeight.SemiBold)

    /**
     * [TextStyle] for h6
     */
    val headline6: TextStyle
        @Composable get() {
            MaterialTheme.typography.run {
                return this.h6
            }
        }

    /**
     * [TextStyle] h6 with font weight 500 (Medium)
     */
    val headline6_Medium: TextStyle
        @Composable get() = headline6.copy(fontWeight = FontWeight.Medium)

    /**
     * [TextStyle] h6 in the Miller font family with font weight 300 (Light)
     */
    val headline6_MillerLight: TextStyle
        /**
         * headline6_Miller is a getter evaluated at call time, so using it before its declaration
         * is fine.
         */
        @Composable get() {
            return headline6_Miller.copy(fontWeight = FontWeight.Light)
        }

    /**
     * [TextStyle] h6 in the Miller font family
     */
    val headline6_Miller: TextStyle
        @Composable get() = headline6.copy(fontFamily = miller)

    /**
     * [TextStyle] h6 in the Miller font family with font weight 600 (SemiBold)
     */
    val headline6_MillerSemiBold: TextStyle
        @Composable get() {
            // Gives the same result as headline6_Miller.copy(fontWeight = SemiBold), done in one
            // copy call.
            return headline6.copy(fontWeight = FontWeight.SemiBold, fontFamily = miller)
        }

    /**
     * [TextStyle] for overline
     */
    val overline: TextStyle
        @Composable get() {
            MaterialTheme.typography.run {
                return this.overline
            }
        }
}
