/*
 * Auth flows, each paired with the string reported to analytics for it.
 */
package com.prirotec.android.ui.auth

enum class AuthType(val analyticsType: String) {
    LOGIN("typeLoginEmail"),
    LOGIN_FB("typeLoginFb"),
    SIGN_UP("typeSignUpEmail"),
    SIGN_UP_FB("typeSignUpFb"),
    ;
}
