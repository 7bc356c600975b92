/*
 * Tests the sign-in form opened from the menu. It covers a password sign-in that leaves the form,
 * a wrong password that keeps the guest on it, and a form pre-filled from registration parameters.
 * The helpers find the form's EditTexts in view order, fill the login and the password, and
 * re-open the form through the router. That re-opening shows what the form remembers between
 * visits.
 */
package org.galtalin.login

import android.widget.EditText
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.login.api.presentation.AuthLoginParams
import org.galtalin.login.impl.presentation.auth_login.AuthLoginFragment
import org.galtalin.login.impl.presentation.auth_login.AuthLoginScreen
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.texts
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Before
    fun setUp() = init()

    /**
     * The fields come back in view order, so index 0 is the login field and index 1 is the
     * password field; the order is fetched again on each call.
     */
    private fun AuthLoginFragment.fields() = requireView().texts().filterIsInstance<EditText>()

    private fun AuthLoginFragment.signIn(login: String, password: String) {
        fields()[0].setText(login)
        fields()[1].setText(password)
        click("Sign in")
    }

    /**
     * Navigating through the router creates a new fragment instance, which is returned after
     * idling rather than reusing the old screen.
     */
    private fun reopen(activity: MainActivity, params: AuthLoginParams = AuthLoginParams.Default): AuthLoginFragment {
        app.component.router.navigateTo(AuthLoginScreen(params))
        idle()
        return activity.shown() as AuthLoginFragment
    }

    @Test
    fun passwordSignInOpensTheAuthenticatorAndIsRememberedNextTime() = openFromMenu<AuthLoginFragment>("Sign in") { activity, screen ->
        screen.signIn("anna@example.com", "anna-1001")
        // Both conditions are needed: the token alone could be saved before the navigation away
        // from the form has happened.
        waitFor { app.component.tokenDataSource.getToken().isNotEmpty() && activity.shown() !is AuthLoginFragment }
        // The saved token must map back to user 1001 in the session stub, which ties the sign-in
        // to that account.
        assertEquals(1001L, app.component.sessionBackend.userIdOf(app.component.tokenDataSource.getToken()))
        assertEquals("Authenticator", activity.shown().requireView().texts().first().text)
        // Signing in also stores the app language for the user in the profile stub.
        assertEquals("en", app.component.profileBackend.languages[1001L])
        val again = reopen(activity)
        // A fresh form shows the previous login, so the login survives leaving the screen.
        waitFor { again.fields()[0].text.toString() == "anna@example.com" }
    }

    @Test
    fun wrongPasswordKeepsTheGuestOnTheForm() = openFromMenu<AuthLoginFragment>("Sign in") { activity, screen ->
        screen.signIn("1001", "wrong")
        // A non-null error in the state marks the failed attempt; the token stays empty and the
        // same fragment stays shown.
        waitFor { screen.viewModel.state.value.error != null }
        assertEquals("", app.component.tokenDataSource.getToken())
        assertEquals(screen, activity.shown())
    }

    @Test
    fun registeredAccountFillsTheForm() = openFromMenu<AuthLoginFragment>("Sign in") { activity, _ ->
        val screen = reopen(activity, AuthLoginParams.SuccessRegistration(1002L, "1002", "token", "2"))
        // Registration parameters fill the login with the account's number, and the country is
        // loaded from them asynchronously.
        waitFor { screen.fields()[0].text.toString() == "1002" && screen.viewModel.state.value.country.isNotEmpty() }
    }
}
