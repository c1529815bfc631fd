package com.prirotec.android.ui.options

/**
 * Why a trait fails validation: an invalid e-mail address or a missing value.
 */
enum class SelectorUiTraitError {
    EMAIL,
    MISSING;

    /**
     * There are only two values, so false means MISSING.
     */
    val isEmailError get() = this == EMAIL
}
