package com.prirotec.android.api.repository

import android.app.Application
import com.prirotec.android.api.services.AccountsAPI
import com.prirotec.android.api.services.NativeAPI
import com.prirotec.android.api.services.dto.DtoNotificationSetting
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import retrofit2.HttpException

/**
 * Notification settings come from the native API; the account's subscription types say which
 * methods are switched on; push settings are listed first. Saving opts the account in with the chosen frequency, or out.
 */
class NotificationRepositoryImpl(
    val app: Application,
    service: AccountsAPI,
    internal val nativeAPI: NativeAPI,
) : NotificationRepository {

    internal val accountsAPI = service

    override val settings = MutableStateFlow<List<DtoNotificationSetting>>(emptyList())

    override suspend fun refresh(forced: Boolean): List<DtoNotificationSetting> {
        // An unforced call returns the cached settings, but an empty cache always reloads.
        if (!forced && settings.value.isNotEmpty()) return settings.value
        val result = coroutineScope {
            // Runs alongside the settings call; inside coroutineScope a failure in either cancels
            // the other and throws.
            val types = async { typesCall() }
            // Mobile push settings come first.
            val all = settingsCall().apply { sortWith(SettingsComparator(NewSettingsComparison)) }
            // Keyed by type code; a setting with no matching type keeps its own methods.
            val methods = types.await().subscriptionTypes.orEmpty().associateBy { it.code }
            all.map { setting ->
                methods[setting.communicationType]?.communicationMethods
                    ?.let { list -> setting.copy(methods = list.filter { it.state }.map { it.code }) }
                    ?: setting
            }
        }
        settings.value = result
        return result
    }

    /**
     * A null frequency, or the screen's "Never", opts out of the setting's communication type (every method off);
     * any other opts in with every possible method on, as the screen counts a setting on.
     */
    override suspend fun saveSetting(setting: DtoNotificationSetting, frequency: String?) {
        val type = setting.communicationType.orEmpty()
        // The match on "Never" is exact, so any other casing opts in.
        val optOut = frequency == null || frequency == "Never"
        val response = if (optOut) {
            accountsAPI.settingOptOut(mapOf("communicationType" to type))
        } else {
            accountsAPI.settingOptIn(mapOf("communicationType" to type, "frequency" to frequency))
        }
        // The cached settings are touched only after the server accepted the change.
        if (!response.isSuccessful) throw HttpException(response)
        // Only settings sharing the saved setting's communication type are replaced.
        settings.value = settings.value.map {
            if (it.communicationType != setting.communicationType) it
            else if (optOut) setting.copy(methods = emptyList())
            else setting.copy(frequency = frequency, methods = setting.possibleMethods)
        }
    }
}
