/*
 * Validation state of one password field, where None means valid.
 */
package com.prirotec.android.ui.account.password

enum class PasswordError {
    Required,
    NotMatch,
    None
}
