/*
 * Chooses the UI locale from an explicitly set locale or the device default, and keeps it only if
 * the library's strings are translated for it; otherwise it falls back to the language alone and
 * then to English. updateConfig applies the chosen locale to the process default and to the given
 * context's resources, and stores it in normalizedLocale. localeFromOptions must be set before
 * updateConfig for it to count.
 */
package com.dranebex.ui.utils.helpers

import android.content.Context
import android.content.res.Configuration
import com.dranebex.ui.R
import java.util.Locale

internal object KusLocalization {

    var localeFromOptions: Locale? = null

    var normalizedLocale: Locale? = null

    /**
     * Loads one probe string under the candidate locale and under English; different text means a
     * translation exists. English always passes, and a language whose probe string happens to
     * match the English text counts as unavailable.
     */
    private fun isLocaleResourceAvailable(context: Context, locale: Locale): Boolean {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        val localizedContext = context.createConfigurationContext(configuration)
        val localizedString = localizedContext.resources.getString(R.string.kus_chat_with)

        val englishConfig = Configuration(context.resources.configuration)
        englishConfig.setLocale(Locale.ENGLISH)
        val defaultContext = context.createConfigurationContext(englishConfig)
        val defaultString = defaultContext.resources.getString(R.string.kus_chat_with)

        return (localizedString != defaultString) || (locale.language == Locale.ENGLISH.language)
    }

    private fun getBestAvailableLocal(context: Context): Locale {
        val localeString = (localeFromOptions ?: Locale.getDefault()).language
        val locale: Locale

        val splitString = localeString.split("_")

        // Two parts give language and country; any other count uses the whole first part as the
        // language.
        locale = when (splitString.size) {
            2 -> Locale(splitString[0], splitString[1])
            else -> Locale(splitString[0])
        }

        return if (isLocaleResourceAvailable(context, locale)) {
            locale
        } else {
            // Dropping the country lets a language-only translation serve a regional locale.
            val languageLocale = Locale(locale.language)
            if (isLocaleResourceAvailable(context, languageLocale)) {
                languageLocale
            } else {
                Locale.ENGLISH
            }
        }
    }

    fun updateConfig(context: Context?): Context? {
        context?.let {
            val locale = getBestAvailableLocal(it)
            normalizedLocale = locale
            Locale.setDefault(locale)

            val configuration = Configuration()
            configuration.setLocale(locale)
            it.createConfigurationContext(configuration)

            // Changes the passed context's resources in place, which is why the same context is
            // returned; a null context returns null.
            context.resources.updateConfiguration(configuration, context.resources.displayMetrics)

            return context
        }
        return null
    }

}
