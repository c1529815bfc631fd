package com.prirotec.android.api.repository

import com.prirotec.android.api.services.dto.DtoNotificationSetting
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Repository that manages access and modification of notification settings.
 */
interface NotificationRepository {
  /**
   * All the configured notification settings. May need a call to [refresh].
   */
  val settings: MutableStateFlow<List<DtoNotificationSetting>>

  /**
   * Fetches notification settings from the API.
   */
  suspend fun refresh(forced: Boolean): List<DtoNotificationSetting>

  /**
   * Saves an updated setting and updates the local cache.
   *
   * @param [setting] The full updated setting.
   * @param [frequency] The chosen frequency; null turns the setting off.
   */
  suspend fun saveSetting(setting: DtoNotificationSetting, frequency: String?)
}
