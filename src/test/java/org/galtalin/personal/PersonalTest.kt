/*
 * Drives the sign-in form's country picker and the change of login in personal data, with the
 * SectionTestKit helpers. After each navigation, activity.shown() reads the fragment now in the
 * container. Waits poll view model state where the views update later than the click.
 */
package org.galtalin.personal

import android.widget.EditText
import org.galtalin.login.impl.presentation.auth_login.AuthLoginFragment
import androidx.fragment.app.Fragment
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.main_menu.SectionTestKit.text
import org.galtalin.main_menu.SectionTestKit.texts
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.galtalin.personal.impl.presentation.change_login.ChangeLoginFragment
import org.galtalin.personal.impl.presentation.change_login.ChangeLoginScreen
import org.galtalin.personal.impl.presentation.countries.CountryChoiceFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import personaldata.PersonalDataScreen
import stubs.analytics.AnalyticsStub

@RunWith(RobolectricTestRunner::class)
class PersonalTest {
    @Before
    fun setUp() = init()

    @Test
    fun searchedCountryIsPickedForTheSignInForm() = openFromMenu<AuthLoginFragment>("Sign in") { activity, login ->
        login.requireView().texts().first().performClick()
        idle()
        val picker = activity.shown() as CountryChoiceFragment
        // Typing "sp" narrows the picker; the wait checks the view model's list for exactly Spain.
        picker.requireView().texts().filterIsInstance<EditText>().single().setText("sp")
        waitFor { picker.viewModel.contentState.value.items.map { it.name } == listOf("Spain") }
        idle()
        picker.click("Spain")
        // The picker must close and the login state hold Spain before the field's text is checked.
        waitFor { activity.shown() is AuthLoginFragment && (activity.shown() as AuthLoginFragment).viewModel.state.value.country == "Spain" }
        assertEquals("Spain", (activity.shown() as AuthLoginFragment).requireView().texts().first().text)
    }

    @Test
    fun personalDataListsTheCountrysDocumentsAndChangesTheLoginThroughTheCaptcha() {
        signIn(1001L)
        // The Security entry only brings up the main screen; the router then goes straight to
        // personal data for user 1001.
        openFromMenu<Fragment>("Security") { activity, _ ->
            val component = app.component
            component.router.navigateTo(PersonalDataScreen(false, 1001L))
            // The documents load later, so the wait ends when both names are on the screen.
            waitFor { activity.shown().requireView().texts().map { it.text.toString() }.containsAll(listOf("Personalausweis", "Reisepass")) }
            activity.shown().click("Change login")
            // Types the login, taps Save, waits until a captcha is asked for, confirms it, then
            // waits for [expected] to be visible with progress hidden. It returns the screen for
            // further checks.
            fun save(login: String, expected: String): ChangeLoginFragment {
                val screen = activity.shown() as ChangeLoginFragment
                screen.requireView().texts().filterIsInstance<EditText>().single().setText(login)
                screen.click("Save")
                waitFor { screen.viewModel.captchaRequired.value != null }
                screen.click("I am not a robot")
                waitFor { screen.text(expected).isShown && !screen.viewModel._progressVisible.value }
                return screen
            }
            // A saved login is written to the fake backend's profile.
            save("anna_b", "Login saved")
            assertEquals("anna_b", component.profileBackend.profiles.getValue(1001L).login)
            component.router.navigateTo(ChangeLoginScreen)
            idle()
            save("anna_c", "Login changed")
            // Gives user 1002 the login "tom_h", so saving it is refused as taken.
            component.profileBackend.profiles.computeIfPresent(1002L) { _, p -> p.copy(login = "tom_h") }
            // After the refusal the Save button is enabled again, and an analytics event with
            // "Login taken" is logged last.
            assertEquals(true, save("tom_h", "Incorrect login").viewModel._buttonEnabled.value)
            assertEquals(AnalyticsStub.Event("acc_change_log_error", "error_code", "Login taken"), component.analytics.events.last())
        }
    }
}
