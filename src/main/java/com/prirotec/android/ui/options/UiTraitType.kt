package com.prirotec.android.ui.options

/**
 * The kind of input a trait takes: a list of options, a date, free text or an e-mail address.
 */
enum class UiTraitType {
    LIST,
    DATE,
    TEXT,
    EMAIL;

    /**
     * DATE uses the same dropdown presentation as LIST.
     */
    val isDropdown get() = this == LIST || this == DATE
    val isDate get() = this == DATE
    val isText get() = this == TEXT
    val isEmail get() = this == EMAIL
}
