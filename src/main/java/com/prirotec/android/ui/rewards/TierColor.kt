/*
 * Colour group for a tier row, chosen from its position among tiers.
 */
package com.prirotec.android.ui.rewards

enum class TierColor {
    Select,
    Insider,
    AllAccess,
}
