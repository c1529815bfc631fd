/*
 * Models the rows of a notification settings list as a closed set: headers, notes and setting
 * items.
 */
package com.prirotec.android.ui.account.notifications

import com.prirotec.android.api.services.dto.DtoNotificationSetting

sealed class NotificationListItem {
    data class Header(val stringId: Int, val drawTopDivider: Boolean) : NotificationListItem()

    /**
     * Notes draw no dividers unless asked, while headers must always say whether to draw a top
     * divider.
     */
    data class Note(val stringId: Int, val drawTopDivider: Boolean = false, val drawBottomDivider: Boolean = false) : NotificationListItem()

    data class Item(
        val setting: DtoNotificationSetting,
        val pending: String?,
        val isEnabled: Boolean,
    ) : NotificationListItem()
}
