package com.dranebex.core.utils.extensions

import java.util.Locale

/**
 * The language as the server takes it: "en", or "en-us" when the locale has a country.
 */
internal fun Locale.formattedLanguage(): String =
    if (country.isBlank()) language else "$language-${country.lowercase(Locale.ROOT)}"
