/*
 * Orders notification settings so mobile-push ones come first. For example, push against non-push
 * gives -1, and two settings of the same kind tie at 0.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.services.dto.DtoNotificationSetting

internal object NewSettingsComparison: (DtoNotificationSetting, DtoNotificationSetting) -> Int {
  override fun invoke(setting1: DtoNotificationSetting, setting2: DtoNotificationSetting): Int =
      when {
        setting1.isMobilePush() != setting2.isMobilePush() ->
          if (setting1.isMobilePush()) -1 else 1
        else -> 0
      }
}
