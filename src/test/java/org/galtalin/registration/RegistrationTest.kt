/*
 * Robolectric tests of the registration screen, which is reached through the Popular screen's
 * Register button. registration() launches MainActivity, waits for PopularFragment inside
 * MainFragment, clicks Register and hands the activity and RegistrationFragment to the test body.
 * Helpers find field views by their RegistrationFieldType tag, click picker entries by visible
 * text after waiting for each one to appear, and put remote config values on the stub server
 * before launch. Results are read from the registration backend stub's request log, the module
 * cache, the profile and balance stubs, and the analytics stub.
 */
package org.galtalin.registration

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.test.core.app.ActivityScenario
import fe4.Document
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.client1.features.main.MainFragment
import org.galtalin.feature.office.test_section.api.domain.models.FeatureToggleType
import org.galtalin.login.impl.presentation.auth_login.AuthLoginFragment
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.onexcore.data.configs.TypeAccount
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.texts
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.galtalin.popular.impl.presentation.popular_screen.PopularFragment
import org.galtalin.registration.impl.domain.models.RegistrationFieldType
import org.galtalin.registration.impl.domain.models.RegistrationFieldType.*
import org.galtalin.registration.impl.presentation.registration.RegistrationFragment
import org.galtalin.registration.impl.presentation.registration_success.RegistrationSuccessDialog
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import resources.R
import stubs.analytics.AnalyticsStub.Event

@RunWith(RobolectricTestRunner::class)
class RegistrationTest {
    /**
     * This getter and the next one resolve at each use, so they always point at the current app's
     * component and registration backend.
     */
    private val component get() = app.component
    private val backend get() = component.registrationModule.backend

    @Before
    fun setUp() = init()

    /** Launches the app and opens registration with the Popular screen's "Register". */
    private fun registration(block: (MainActivity, RegistrationFragment) -> Unit): Unit = ActivityScenario.launch(MainActivity::class.java).use {
        it.onActivity { activity ->
            waitFor { (activity.shown() as? MainFragment)?.childFragmentManager?.findFragmentById(R.id.main_content) is PopularFragment }
            val popular = activity.shown().childFragmentManager.findFragmentById(R.id.main_content)!!
            popular.requireView().findViewWithTag<View>(PopularFragment.REGISTER).performClick()
            waitFor { activity.shown() is RegistrationFragment }
            block(activity, activity.shown() as RegistrationFragment)
        }
    }

    /**
     * A prefix match lets field values such as "CITY: Munich" and error messages be found by their
     * start alone.
     */
    private fun RegistrationFragment.has(text: String) = requireView().texts().any { it.text.startsWith(text) }

    /**
     * Each title is awaited before it is clicked, because picker lists and chosen values appear
     * asynchronously.
     */
    private fun RegistrationFragment.pick(vararg titles: String) = titles.forEach {
        waitFor { has(it) }
        click(it)
    }

    /**
     * The returned text includes the field label, for example "REGION: Bavaria", not only the
     * chosen value.
     */
    private fun RegistrationFragment.value(type: RegistrationFieldType) = requireView().findViewWithTag<android.widget.TextView>(type).text.toString()

    private fun RegistrationFragment.type(type: RegistrationFieldType, text: String) = requireView().findViewWithTag<EditText>(type).setText(text)

    /**
     * Writes values to the stub config server. The tests call it before registration() launches
     * the app.
     */
    private fun config(vararg values: Pair<String, Any>) = component.configServer.remoteValues.putAll(values)

    @Test
    fun pickersLoadRegionsCitiesAndTheCitizenshipsDocuments() = registration { _, screen ->
        screen.pick("FULL", "COUNTRY", "Germany", "Bavaria", "Munich")
        // The wait covers both the chosen city and the closing of the city list, since "Nuremberg"
        // no longer appears.
        waitFor { screen.value(CITY) == "CITY: Munich" && !screen.has("Nuremberg") }
        assertEquals("REGION: Bavaria", screen.value(REGION))
        screen.pick("REGION", "Berlin")
        waitFor { screen.value(REGION) == "REGION: Berlin" }
        // The regions loaded for the first country are cached under key 1 in list order, and
        // changing the region reuses that cache.
        assertEquals(listOf("Bavaria", "Berlin"), component.registrationModule.cache.regions[1]!!.map { it.name })
        screen.pick("CITIZENSHIP", "Spain", "DNI")
        waitFor { screen.value(DOCUMENT) == "DOCUMENT: DNI" }
        assertEquals(listOf(Document(3, "DNI", 1)), component.registrationModule.cache.documents[2])
        // After this region entry is added, the next region load for Spain shows
        // BadDataResponseException, and nothing is cached under key 2.
        backend.regions += stubs.registration.RegistrationBackendStub.Place(203, 2, null)
        screen.pick("COUNTRY", "Spain")
        waitFor { screen.has("BadDataResponseException") }
        assertNull(component.registrationModule.cache.regions[2])
    }

    @Test
    fun fullRegistrationShowsTheAccountTracksItAndNextOpensTheFilledSignIn() {
        // The sysLog config value "signed" is expected later as the third element of a sysLog
        // entry.
        config("registration.sysLog" to "signed")
        registration { activity, screen ->
            component.startBackend.personalizationConfig["popular_order"] = "casino"
            screen.pick("FULL", "COUNTRY", "Germany", "Bavaria", "Munich", "CITIZENSHIP", "Germany", "Passport")
            screen.type(PASSWORD, "secret1")
            screen.type(EMAIL, "anna@example.com")
            screen.click("Register")
            // The first attempt fails with "E-mail taken". Only the retry with a new e-mail
            // reaches the success dialog, and both attempts are logged as "auth" requests.
            waitFor { screen.has("E-mail taken") }
            screen.type(EMAIL, "new@example.com")
            screen.click("Register")
            waitFor { activity.shown() is RegistrationSuccessDialog }
            val id = component.profileBackend.profiles.values.single { it.email == "new@example.com" }.userId
            assertEquals("secret1", component.profileBackend.passwords[id])
            assertEquals(TypeAccount.PRIMARY, component.balanceBackend.accounts.getValue(id).single().typeAccount)
            assertEquals(listOf("auth", "auth"), backend.requests.map { it.first })
            assertEquals("Your account $id is ready. Password: secret1", activity.shown().requireView().texts().first().text)
            waitFor { component.appStartModule.popularPersonalizationRepository.config["popular_order"] == "casino" }
            assertTrue(Event("registration", "FULL", "$id") in component.analytics.events)
            // sysLog entries are triples; the second element must start with the new user id
            // followed by the country name.
            assertTrue(component.analytics.sysLog.any { it.third == "signed" && it.second.startsWith("$id;Germany;") })
            activity.shown().click("Next")
            // "Next" opens the login screen with the new user id already filled into an EditText.
            waitFor { (activity.shown() as? AuthLoginFragment)?.requireView()?.texts()?.any { it is EditText && it.text.toString() == "$id" } == true }
        }
    }

    @Test
    fun registerScrollsToTheFirstEmptyFieldAndSendsNothing() = registration { _, screen ->
        screen.pick("PHONE")
        screen.click("Register")
        val fields = screen.requireView().findViewWithTag<LinearLayout>(RegistrationFragment.FIELDS)
        // With required fields empty, Register moves focus to the first empty field. In this
        // layout that is child 2, tagged COUNTRY, and no request is sent.
        waitFor { fields.getChildAt(2).isFocused }
        assertEquals(COUNTRY, fields.getChildAt(2).tag)
        assertTrue(backend.requests.isEmpty())
    }

    @Test
    fun phoneCodeSetsTheCountryAndClearsThePhoneThenPhoneRegistrationUsesTheOldEndpoint() = registration { activity, screen ->
        screen.pick("PHONE")
        screen.type(PHONE, "151")
        screen.pick("Code", "Spain")
        // Choosing a phone code sets the country and clears the phone number that was already
        // typed ("151").
        waitFor { screen.value(COUNTRY) == "COUNTRY: Spain" && screen.value(PHONE) == "" }
        // commit writes the toggle synchronously, so the next code picker already follows it.
        // Brazil is then missing from the first list and is reached through "Enter the code
        // manually".
        component.appStartModule.testSectionRepository.dataSource.preferenceStore.sharedPreferences().edit()
            .putBoolean(FeatureToggleType.NEW_BOTTOM_SHEETS_IN_AUTH.name, true).commit()
        screen.pick("Code")
        assertFalse(screen.has("Brazil"))
        screen.pick("Enter the code manually", "Brazil")
        waitFor { screen.value(COUNTRY) == "COUNTRY: Brazil" }
        // A country picked through manual code entry carries flag false in the form state.
        assertFalse(screen.simple.currentState.form.country!!.flag)
        screen.type(PHONE, "11 912345678")
        screen.click("Register")
        waitFor { activity.shown() is RegistrationSuccessDialog }
        assertEquals("phone", backend.requests.single().first)
        // Phone registration sends a single "phone" request, and the created profile gets country
        // id 3.
        assertEquals(3, component.profileBackend.profiles.values.single { it.phone == "11 912345678" }.countryId)
    }

    @Test
    fun oneClickSocialAndRegulatorRegistrationTakeTheirEndpoints() {
        // With the new API enabled, each type runs in a fresh scenario while the backend request
        // log keeps growing. ONE_CLICK goes to "oneClick", and SOCIAL and REGULATOR both go to
        // "user".
        config("registration.newApi" to true)
        listOf("ONE_CLICK", "SOCIAL", "REGULATOR").forEach { type ->
            registration { activity, screen ->
                screen.pick(type, "COUNTRY", "Spain")
                if (type != "ONE_CLICK") screen.type(SOCIAL_ID, "vk-42")
                screen.click("Register")
                waitFor { activity.shown() is RegistrationSuccessDialog }
            }
        }
        assertEquals(listOf("oneClick", "user", "user"), backend.requests.map { it.first })
        // The social id typed for the last registration appears in the request payload map under
        // "social_id".
        assertEquals("vk-42", (backend.requests.last().second.request as Map<*, *>)["social_id"])
    }

    @Test
    fun typesFollowTheEnabledFieldsAndRulesOpenOnlyWhenAvailable() {
        // With only COUNTRY and PHONE enabled, the available types are PHONE followed by
        // ONE_CLICK.
        config("registration.fields" to listOf("COUNTRY", "PHONE"))
        registration { activity, screen ->
            waitFor { screen.has("ONE_CLICK") }
            assertEquals(listOf("PHONE", "ONE_CLICK"), screen.choice.state.value.registrationTypes.map { it.name })
            screen.click("Rules")
            waitFor { shadowOf(activity).peekNextStartedActivity() != null }
            // Rules opens the PDF through a content URI. Once backend.rules is cleared, a message
            // is shown and no activity is started.
            assertEquals("content://org.example.client.provider/docs/full_doc_rules.pdf", shadowOf(activity).nextStartedActivity.data.toString())
            backend.rules.clear()
            screen.click("Rules")
            waitFor { screen.has("The document is not available") }
            assertNull(shadowOf(activity).nextStartedActivity)
        }
    }
}
