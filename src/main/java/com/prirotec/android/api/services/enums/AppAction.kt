package com.prirotec.android.api.services.enums

/**
 * Navigation actions a server link can ask for, in ordinal order; each one's key comes from
 * AppAction$EnumUnboxingLocalUtility.
 */
enum class AppAction {
    GIFT_CARD,
    CHRISTMAS,
    RETAIL_MOMENT,
    SEARCH,
    FEED,
    URL,
    ITEM,
    NEW_IN,
    NONE;

    /**
     * Keys are looked up 1-based, so GIFT_CARD uses index 1.
     */
    val key: String get() = `AppAction$EnumUnboxingLocalUtility`.getKey(ordinal + 1)
}
