package com.prirotec.android.api.database.deals

/**
 * How a deal campaign is drawn, chosen by its layout name; the last one is the fallback.
 */
enum class CampaignStyle {
    IMAGE,
    ICON,
    TEXT
}
