/*
 * Push categories with fixed Int codes; 12 is not used, so the codes run 1 to 11 and then 13 to
 * 16.
 */
package com.prirotec.android.core.services

enum class PushType(val value: Int) {
    ORDER_SHIPPED(1),
    VIEW_DEAL(2),
    VIEW_HOMESCREEN_DEALS(3),
    VIEW_CART(4),
    UPDATE_APP(5),
    VIEW_REVIEWS(6),
    OPEN_URL(7),
    JANE_DROP(8),
    GIFT_CARDS(9),
    VIEW_SEARCH(10),
    VIEW_FEED(11),
    SNEAK_PEEKS(13),
    COLLECTIONS(14),
    REWARDS(15),
    HOLIDAY_GIFTS(16)
}
