/*
 * Tells whether authentication is a new sign-up or a login.
 */
package com.prirotec.android.api.services.enums

enum class AuthSignInMethod {
    SignUp,
    Login
}
