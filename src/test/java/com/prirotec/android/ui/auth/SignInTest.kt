/*
 * Drives the sign-in screen through three ways in: email and password, Facebook, and biometrics.
 * Each is checked by the user the session ends with. signInScreen opens the auth dialog through
 * navigation and switches it to login. The Facebook path replays the SDK's chain of activities
 * started for a result against a local FacebookServer. The biometrics path installs a software
 * keystore and answers the framework prompt by hand with the app's own cipher. Every step is
 * asynchronous, so each check waits through app.waitFor.
 */
package com.prirotec.android.ui.auth

import android.app.Activity
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.net.Uri
import androidx.biometric.BiometricViewModel
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.android.okhttp.HttpsHandler
import com.android.okhttp.internal.tls.OkHostnameVerifier
import com.facebook.CustomTabActivity
import com.facebook.CustomTabMainActivity
import com.facebook.FacebookActivity
import com.facebook.server.FacebookServer
import com.prirotec.android.AppRule
import com.prirotec.android.AppTestRunner
import com.prirotec.android.JaneApp
import com.prirotec.android.api.ext.extract
import com.prirotec.android.api.repository.UserRepository
import com.prirotec.android.api.user.UserSession
import com.prirotec.android.core.activities.MainNavActivity
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.ui.AuthArguments
import com.prirotec.android.core.ui.events.UiEventError
import com.prirotec.android.ui.auth.biometrics.BiometricsState
import com.prirotec.android.launch
import com.prirotec.android.tap
import com.prirotec.android.waitFor
import java.net.URL
import java.security.Security
import java.util.concurrent.Executor
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(AppTestRunner::class)
@Config(application = JaneApp::class)
@LazyApplication(LazyLoad.ON)
class SignInTest {
    companion object {
        /**
         * URL.setURLStreamHandlerFactory may be called only once per JVM, and a second call throws
         * an Error, so this runs once for the class before any test.
         */
        @BeforeClass
        @JvmStatic
        fun httpsAsOnADevice() {
            // https as a device opens it, with Android's own URL handler and host name check rather than the JDK's that
            // Robolectric runs (the JDK's refuses a GET with chunked streaming, which the Facebook SDK sets on every request)
            URL.setURLStreamHandlerFactory { if (it == "https") HttpsHandler() else null }
            // Applies to every HttpsURLConnection created after this call.
            HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE)
        }
    }

    /**
     * A new server per test instance; only the Facebook test starts it.
     */
    private val facebook = FacebookServer()

    @get:Rule
    val app = AppRule()

    @After
    fun stop() {
        // Removes the AndroidKeyStore provider, if any is installed, so it does not remain for the
        // next test. removeProvider does nothing when no such provider is installed.
        Security.removeProvider("AndroidKeyStore")
        facebook.stop()
    }

    private fun signInScreen(activity: MainNavActivity): AuthDialogFragment {
        app.get<NavigationHandler>().goToAuth(AuthArguments())
        // The dialog is found by its tag once it has been added. onLoginClicked is called on its
        // view model before it is returned.
        return app.waitFor { activity.supportFragmentManager.findFragmentByTag("authDialogFragmentTag") as? AuthDialogFragment }
            .also { it.viewModel.onLoginClicked() }
    }

    @Test
    fun theLoginScreenSignsTheUserIn() {
        // Creates the account directly in the store, with a hash computed by the store, so no
        // sign-up call is needed.
        app.store.newUser(false).apply { email = "ann@mail.example"; passwordHash = app.store.hash("secret12") }
        val activity = Robolectric.buildActivity(MainNavActivity::class.java).setup().get()
        val viewModel = signInScreen(activity).viewModel
        // The email has a leading space, which the trim before emailLogin removes.
        viewModel.onEmailChange(" ann@mail.example")
        // A wrong password first, so the refusal arrives as a UiEventError. extract reads the
        // server's message from its throwable.
        viewModel.onPasswordChange("wrong")
        viewModel.emailLogin(viewModel.emailState.value.trim(), viewModel.passwordState.value)
        val error = app.waitFor { viewModel.event as? UiEventError }
        assertEquals("The email or password you entered is incorrect.", activity.extract(error.throwable).message)

        // The email state carries over; only the password changes for the second attempt.
        viewModel.onPasswordChange("secret12")
        viewModel.emailLogin(viewModel.emailState.value.trim(), viewModel.passwordState.value)
        assertEquals("ann@mail.example", app.waitFor { app.get<UserSession>().user?.email })
    }

    /** What Android does with the activity [caller] last started for a result: runs it until it finishes, and hands the result back. */
    private fun <T : Activity> runForResult(caller: Activity, type: Class<T>, whileOpen: (ActivityController<T>) -> Unit) {
        // Takes the last request started for a result from caller. It builds the requested
        // activity with the same intent and marks caller as its calling activity, so the activity
        // can return a result to it.
        val request = shadowOf(caller).nextStartedActivityForResult
        val started = Robolectric.buildActivity(type, request.intent).also { shadowOf(it.get()).setCallingActivity(caller.componentName) }.setup()
        whileOpen(started)
        // Waits until the started activity is finishing.
        app.waitFor { started.get().isFinishing.takeIf { it } }
        // Hands the finished activity's result code and data back to caller, matched to the
        // request by its intent.
        shadowOf(caller).receiveResult(request.intent, shadowOf(started.get()).resultCode, shadowOf(started.get()).resultIntent)
    }

    /**
     * Chooses Facebook on the sign-in screen, then does what the device does: the SDK's login activity opens its login
     * dialog in a custom tab, where the browser loads the stand-in's page; the account signed in there confirms, and
     * the page's redirect comes back to the app through the SDK's redirect activity.
     */
    private fun signInWithFacebook(): AuthType {
        // launch returns the MainNavActivity that the sign-in dialog opens on.
        val activity = app.launch()
        val auth = signInScreen(activity)
        app.tap("Sign in with fb")
        // The runs are nested: FacebookActivity starts CustomTabMainActivity for a result, and
        // that activity starts the browser intent carrying the login dialog's address.
        runForResult(activity, FacebookActivity::class.java) { login ->
            runForResult(login.get(), CustomTabMainActivity::class.java) { tabs ->
                val dialog = shadowOf(tabs.get()).nextStartedActivity.dataString!!
                // authorize takes the dialog's address and gives the redirect address, which is
                // opened in CustomTabActivity as a browser link would be.
                val back = Robolectric.buildActivity(CustomTabActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(facebook.authorize(dialog))))
                // CustomTabActivity forwards the redirect to the tab activity. That forwarded
                // intent is delivered as a new intent so the tab can finish and pass the login
                // result up the chain.
                tabs.newIntent(shadowOf(back.setup().get()).nextStartedActivityForResult.intent)
            }
        }
        // Set once the app has finished signing in with the Facebook result.
        return app.waitFor { auth.viewModel.loginSuccessType }
    }

    @Test
    fun facebookSignsUpANewAccountThenSignsItIn() {
        // The Facebook server signs in an account that has no app account yet, so the first pass
        // must sign up.
        facebook.start()
        facebook.signedIn = facebook.account("Bo Li", "bo@mail.example")
        assertEquals(AuthType.SIGN_UP_FB, signInWithFacebook())
        assertEquals("bo@mail.example", app.get<UserSession>().user?.email)
        // The stored first name is the first word of the Facebook account's name.
        assertEquals("Bo", app.store.userByEmail("bo@mail.example")!!.firstName)

        runBlocking { app.get<UserRepository>().logout() }
        // After logout the same Facebook account already has an app account, so this pass is a
        // login.
        assertEquals(AuthType.LOGIN_FB, signInWithFacebook())
        assertEquals("bo@mail.example", app.get<UserSession>().user?.email)
    }

    /**
     * The user's finger on the sensor, once the prompt is up. A device's prompt answers with the crypto object it was
     * opened with (here the app's cipher), which Robolectric's own success leaves out.
     */
    private fun touchSensor(activity: FragmentActivity) {
        // Waits until a prompt is up before reading its state.
        app.waitFor { ShadowBiometricPrompt.getCurrentPrompt() }
        // The crypto object the app opened the prompt with is private to the androidx view model,
        // so it is read by reflection from the activity's BiometricViewModel.
        val opened = BiometricViewModel::class.java.getDeclaredMethod("getCryptoObject").apply { isAccessible = true }
            .invoke(ViewModelProvider(activity)[BiometricViewModel::class.java]) as androidx.biometric.BiometricPrompt.CryptoObject
        // Robolectric keeps the pending session in a private static field. The session object is
        // captured here so its executor and callback can still be read after reset.
        val session = ShadowBiometricPrompt::class.java.getDeclaredField("currentAuthenticateSession").apply { isAccessible = true }.get(null)!!
        fun <T> field(name: String) = session.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(session) as T
        // reset clears the shadow's current prompt, so the next waitFor for a prompt sees only the
        // next one opened.
        ShadowBiometricPrompt.reset()
        // Wraps the same cipher in the framework's CryptoObject and reports a biometric
        // authentication.
        val result = BiometricPrompt.AuthenticationResult(BiometricPrompt.CryptoObject(opened.cipher!!), BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC)
        // Success is delivered on the executor the prompt was given, as the framework delivers it.
        field<Executor>("executor").execute { field<BiometricPrompt.AuthenticationCallback>("callback").onAuthenticationSucceeded(result) }
    }

    @Test
    fun biometricsSignTheUserInOnceEnrolled() {
        SoftwareKeyStore.install()
        // The shadow reports that strong biometrics can authenticate, which the view model needs
        // to report Available below.
        Shadow.extract<ShadowBiometricManager>(app.app.getSystemService(BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        }
        app.store.newUser(false).apply { email = "ann@mail.example"; passwordHash = app.store.hash("secret12") }
        val activity = app.launch()
        val auth = signInScreen(activity)
        // The test goes on only once biometrics are reported available.
        app.waitFor { auth.viewModel.biometricsStateFlow.value.takeIf { it == BiometricsState.Available } }
        auth.viewModel.run {
            onEmailChange("ann@mail.example")
            onPasswordChange("secret12")
            emailLogin("ann@mail.example", "secret12")
        }
        // the prompt to enable fast logins, answered with the user's fingerprint
        touchSensor(activity)
        // The later touch login depends on the enrolment made here surviving the logout below.
        app.waitFor { auth.viewModel.loginSuccessType }
        runBlocking { app.get<UserRepository>().logout() }
        assertEquals(null, app.get<UserSession>().user)

        signInScreen(activity)
        // This second touch answers the prompt the button opens, and the session's user must then
        // be the enrolled account.
        app.tap("Login with touch id")
        touchSensor(activity)
        assertEquals("ann@mail.example", app.waitFor { app.get<UserSession>().user?.email })
    }
}
