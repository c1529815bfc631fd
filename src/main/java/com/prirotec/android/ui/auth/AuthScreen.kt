/*
 * The three auth screens: choose, login and sign up.
 */
package com.prirotec.android.ui.auth

enum class AuthScreen {
    Choose,
    Login,
    SignUp
}
