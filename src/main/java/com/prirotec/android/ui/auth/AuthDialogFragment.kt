/*
 * Shows the sign-in dialog by hosting the Compose AuthMain screen and adding a Facebook login flow
 * beside it. A login click clears any Facebook session and then starts LoginManager. Results come
 * back through onActivityResult into the callback manager, which calls fbListener. On success,
 * that listener passes the access token to the view model. When AuthMain reports success, the
 * fragment logs an analytics event, posts a fragment result if the caller gave a request key, and
 * dismisses itself.
 */
package com.prirotec.android.ui.auth

import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.prirotec.android.R
import com.prirotec.android.core.data.analytics.events.AuthEvent
import com.prirotec.android.core.data.analytics.events.ClickEvent
import com.prirotec.android.core.fragments.ToolbarPickerComposeDialogFragment
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.ui.AuthArguments
import me.eugeniomarletti.extras.bundle.BundleExtra
import me.eugeniomarletti.extras.bundle.base.Parcelable
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class AuthDialogFragment : ToolbarPickerComposeDialogFragment() {
    object BundleOptions {
        /**
         * Reads and writes the nullable AuthArguments stored under the "authArgs" bundle key.
         */
        var Bundle.args: AuthArguments? by BundleExtra.Parcelable(name = "authArgs")
    }

    override val composeViewId: Int = R.id.authChooseFragment

    val viewModel: AuthViewModel by viewModel()
    private val tracker: AnalyticsClient by inject()

    @Composable
    override fun FragmentContent() {
        AuthMain(
            viewModel = viewModel,
            onFbClick = ::loginToFb,
            onFbLogout = ::logoutFromFb,
            onSuccess = ::onSuccess,
            onDismiss = ::dismissLogin,
        )

        val screen = viewModel.screen

        // Keyed on the current screen, so the dialog title is set again each time the screen
        // changes; Login and SignUp get their own titles, and every other screen shares one.
        LaunchedEffect(screen) {
            dialog?.setTitle(
                when (viewModel.screen) {
                    AuthScreen.Login -> R.string.sign_in
                    AuthScreen.SignUp -> R.string.sign_up
                    else -> R.string.log_in_sign_up
                }
            )
        }
    }

    private fun loginToFb() {
        // Any stale Facebook session is cleared first, so each login starts fresh.
        logoutFromFb()

        tracker.onEvent(ClickEvent("login", "login-facebook"))
        LoginManager.getInstance().logInWithReadPermissions(this, fbCallBack, FB_PERMS)
    }

    private fun onSuccess(authType: AuthType) {
        val analyticsType = authType.analyticsType
        // When the auth type has no analytics type, no event is logged, but the fragment result is
        // still posted with a null value.
        analyticsType?.let {
            val user = viewModel.userSession.user
            val authEvent = AuthEvent(
                it,
                user != null,
                viewModel.args.sectionType,
                user?.email,
                user?.name,
                user?.accountGuid,
            )
            tracker.onEvent(authEvent)
        }
        // A result is posted only if the caller supplied a request key; the caller reads it under
        // "authDialogAuthType".
        viewModel.args.requestKey?.let {
            setFragmentResult(
                it,
                bundleOf(
                    "authDialogAuthType" to analyticsType,
                ),
            )
        }
        // Allows dismissal even after the host's state has been saved.
        dismissAllowingStateLoss()
    }

    private fun dismissLogin() {
        dismissAllowingStateLoss()
    }

    private val fbCallBack = CallbackManager.Factory.create()
    private val fbListener = object : FacebookCallback<LoginResult> {
        override fun onCancel() {
            logoutFromFb()
        }

        // Clears the session and queues the error for the view model's event holder to show.
        override fun onError(error: FacebookException) {
            logoutFromFb()
            viewModel.eventsHolder.queueError(error)
        }

        override fun onSuccess(loginResult: LoginResult) {
            viewModel.fbLogin(loginResult.accessToken.token)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Without this forwarding, fbListener would never receive the login result.
        fbCallBack.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the listener once per fragment, before any login click can start the flow.
        LoginManager.getInstance().registerCallback(fbCallBack, fbListener)
    }

    private fun logoutFromFb() {
        LoginManager.getInstance().logOut()
    }

    companion object {
        val FB_PERMS = arrayListOf("public_profile", "email")
    }
}
