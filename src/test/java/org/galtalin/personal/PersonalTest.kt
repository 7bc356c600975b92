package org.galtalin.personal

import android.widget.EditText
import org.galtalin.login.impl.presentation.auth_login.AuthLoginFragment
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.texts
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.galtalin.personal.impl.presentation.countries.CountryChoiceFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PersonalTest {
    @Before
    fun setUp() = init()

    @Test
    fun searchedCountryIsPickedForTheSignInForm() = openFromMenu<AuthLoginFragment>("Sign in") { activity, login ->
        login.requireView().texts().first().performClick()
        idle()
        val picker = activity.shown() as CountryChoiceFragment
        picker.requireView().texts().filterIsInstance<EditText>().single().setText("sp")
        waitFor { picker.viewModel.contentState.value.items.map { it.name } == listOf("Spain") }
        idle()
        picker.click("Spain")
        waitFor { activity.shown() is AuthLoginFragment && (activity.shown() as AuthLoginFragment).viewModel.state.value.country == "Spain" }
        assertEquals("Spain", (activity.shown() as AuthLoginFragment).requireView().texts().first().text)
    }
}
