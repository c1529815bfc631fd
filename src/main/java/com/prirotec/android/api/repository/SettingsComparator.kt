package com.prirotec.android.api.repository

import com.prirotec.android.api.services.dto.DtoNotificationSetting

/**
 * Wraps a comparison function such as NewSettingsComparison so it can be used as a Comparator.
 */
internal class SettingsComparator(
    // Receives two notification settings and returns their order as a comparison result.
    private val comparison: (DtoNotificationSetting, DtoNotificationSetting) -> Int,
): Comparator<DtoNotificationSetting> {
  override fun compare(
      setting1: DtoNotificationSetting,
      setting2: DtoNotificationSetting,
  ): Int = comparison(setting1, setting2)
}
