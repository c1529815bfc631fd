/*
 * Maps each navigation destination to a fixed path segment string.
 */
package com.prirotec.android.core.data.enums

/**
 * Paths do not always follow the constant name: GIFT_CARDS is "giftcards" and HOLIDAY_GIFTS is
 * "gift-guides", so match strings against path, not name. Every path here is distinct, but
 * "order-history" is a prefix of "order-history-detail", so prefix matching would be ambiguous.
 */
enum class NavPath(val path: String) {
    MAIN_DEALS(path = "main"),
    SEARCH(path = "search"),
    SNEAK_PEEK(path = "sneak-peeks"),
    DEAL_REVIEWS(path = "deal-reviews"),
    COLLECTIONS(path = "collections"),
    CART(path = "cart"),
    FAVORITES(path = "favorites"),
    USER_REVIEWS(path = "user-reviews"),
    ORDER_HISTORY(path = "order-history"),
    ORDER_HISTORY_DETAIL(path = "order-history-detail"),
    JANE_CREDIT(path = "jane-credit"),
    GIFT_CARDS(path = "giftcards"),
    ACCOUNT_SETTINGS(path = "account-settings"),
    CHANGE_PASSWORD(path = "change-password"),
    EDIT_PROFILE(path = "edit-profile"),
    NOTIFICATIONS(path = "notifications"),
    BILLING_INFO(path = "billinginfo"),
    SHIPPING_INFO(path = "shippinginfo"),
    JANE_REWARDS(path = "jane-rewards"),
    HOLIDAY_GIFTS(path = "gift-guides"),
    ACTION(path = "action"),
    PAGES(path = "pages"),
}
