package com.prirotec.android.ui.auth

import com.prirotec.android.AppRule
import com.prirotec.android.AppTestRunner
import com.prirotec.android.JaneApp
import com.prirotec.android.api.ext.extract
import com.prirotec.android.api.user.UserSession
import com.prirotec.android.core.activities.MainNavActivity
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.ui.AuthArguments
import com.prirotec.android.core.ui.events.UiEventError
import com.prirotec.android.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(AppTestRunner::class)
@Config(application = JaneApp::class)
@LazyApplication(LazyLoad.ON)
class SignInTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun theLoginScreenSignsTheUserIn() {
        app.store.newUser(false).apply { email = "ann@mail.example"; passwordHash = app.store.hash("secret12") }
        val activity = Robolectric.buildActivity(MainNavActivity::class.java).setup().get()
        app.get<NavigationHandler>().goToAuth(AuthArguments())
        val auth = app.waitFor { activity.supportFragmentManager.findFragmentByTag("authDialogFragmentTag") as? AuthDialogFragment }
        val viewModel = auth.viewModel
        viewModel.onLoginClicked()
        viewModel.onEmailChange(" ann@mail.example")
        viewModel.onPasswordChange("wrong")
        viewModel.emailLogin(viewModel.emailState.value.trim(), viewModel.passwordState.value)
        val error = app.waitFor { viewModel.event as? UiEventError }
        assertEquals("The email or password you entered is incorrect.", activity.extract(error.throwable).message)

        viewModel.onPasswordChange("secret12")
        viewModel.emailLogin(viewModel.emailState.value.trim(), viewModel.passwordState.value)
        assertEquals("ann@mail.example", app.waitFor { app.get<UserSession>().user?.email })
    }
}
