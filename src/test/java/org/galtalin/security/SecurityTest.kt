/*
 * Exercises the security screen in its three styles ("classic", "custom_header", "gifts"), which
 * are chosen through the remote config value `securityScreenStyle`. `open` signs a user in, writes
 * the config, opens the screen from the menu and waits until it shows more than one text. Tests
 * then click rows, post fragment results, or drive the password screen through `save`. Fake
 * backends from the app component supply profiles, passwords, gifts and secret questions, and
 * tests mutate them before or during a run to steer each branch.
 */
package org.galtalin.security

import android.os.Bundle
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.setConnected
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.main_menu.SectionTestKit.text
import org.galtalin.main_menu.SectionTestKit.texts
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.galtalin.security.impl.presentation.password.change.input_password.PasswordChangeFragment
import org.galtalin.security.impl.presentation.screen.SecurityResults
import org.galtalin.security.impl.presentation.screen.gifts.SecurityContainerFragment
import org.galtalin.security.impl.presentation.secret_question_choice.SECRET_QUESTION_SAVED
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SecurityTest {
    /**
     * Both properties are getters, so they re-read the component on every access and keep working
     * after `init()` rebuilds state.
     */
    private val profiles get() = app.component.profileBackend.profiles
    private val backend get() = app.component.securityModule.securityBackend
    private val styles = listOf("classic", "custom_header", "gifts")

    @Before
    fun setUp() = init()

    /**
     * In `config + ("securityScreenStyle" to style)` the right-hand pair wins, so `style` always
     * overrides a style passed in `config`.
     */
    private fun open(style: String = "classic", userId: Long = 1001L, config: Map<String, Any> = emptyMap(), block: (MainActivity, Fragment) -> Unit) {
        signIn(userId)
        app.component.configServer.remoteValues.putAll(config + ("securityScreenStyle" to style))
        openFromMenu<SecurityContainerFragment>("Security") { activity, screen ->
            waitFor { screen.requireView().texts().size > 1 }
            idle()
            block(activity, screen)
        }
    }

    /**
     * This always edits user 1001, whoever is signed in. `getValue` throws if that profile is
     * absent. Changes take effect the next time the profile is read, with no reopen needed.
     */
    private fun profile(phone: String = "+49 151 0000001", activationType: Int) {
        profiles[1001L] = profiles.getValue(1001L).copy(phone = phone, activationType = activationType)
    }

    /**
     * The match is on a prefix, so messages with variable tails still match.
     */
    private fun MainActivity.shows(text: String) = waitFor { shown().requireView().texts().any { it.text.startsWith(text) } }

    /**
     * The result is posted on the activity's fragment manager, where the container listens. The
     * `idle` delivers it before the next assertion.
     */
    private fun Fragment.result(key: String, bundle: Bundle = Bundle()) {
        requireActivity().supportFragmentManager.setFragmentResult(key, bundle)
        idle()
    }

    /**
     * The first two EditTexts are taken as the current and new password fields, in that order.
     * `text(shows)` then looks up the expected message on the view.
     */
    private fun PasswordChangeFragment.save(current: String, new: String, shows: String) {
        requireView().texts().filterIsInstance<EditText>().let { it[0].setText(current); it[1].setText(new) }
        click("Save")
        text(shows)
    }

    @Test
    fun changePasswordErrorsShowOnTheScreen() = open { activity, screen ->
        screen.click("Password")
        val password = activity.shown() as PasswordChangeFragment
        // Each `save` exercises one failure branch in turn: a wrong current password, a too-short
        // new one, an unreachable backend, then an expired token.
        password.save("wrong", "newsecret", "The current password is incorrect")
        password.save("anna-1001", "new", "The new password is too short")
        backend.unreachable = true
        password.save("anna-1001", "newsecret", "No connection")
        backend.unreachable = false
        app.component.tokenDataSource.saveToken("expired")
        password.save("anna-1001", "newsecret", "Session expired: Your session has expired")
        // Signing in again replaces the expired token, so the final save succeeds.
        signIn()
        password.save("anna-1001", "newsecret", "Password changed")
        // A success clears the earlier error text from the form.
        assertFalse(password.requireView().texts().any { it.text.startsWith("The current password") })
        assertEquals("newsecret", app.component.profileBackend.passwords[1001L])
    }

    @Test
    fun changePasswordKeepsTheConnectionState() = open { activity, screen ->
        screen.click("Password")
        val password = activity.shown() as PasswordChangeFragment
        setConnected(false)
        idle()
        // Connection changes reach the password view model while its screen is on top.
        assertFalse(password.viewModel.connected)
        setConnected(true)
        assertTrue(password.viewModel.connected)
    }

    @Test
    fun passwordRowAsksForMailWhenTheConfigNeedsIt() {
        // With activation type 3 and `passwordRequiresMail` set, the Password row stops at the
        // mail activation prompt.
        profile(activationType = 3)
        open(config = mapOf("passwordRequiresMail" to true)) { activity, screen ->
            screen.click("Password")
            activity.shows("Activate your e-mail first")
        }
    }

    @Test
    fun passwordRowAsksForAPhoneOrItsActivation() {
        // An empty phone is checked before activation, so the bind-phone prompt wins.
        profile(phone = "", activationType = 1)
        open { activity, screen ->
            screen.click("Password")
            activity.shows("Bind a phone number first")
            // This restores the default phone but keeps activation type 1, so the same row now
            // asks for phone activation.
            profile(activationType = 1)
            screen.click("Password")
            activity.shows("Activate your phone number first")
        }
    }

    @Test
    fun phoneRowOpensAddConfirmOrChange() = listOf("classic", "gifts").forEach { style ->
        listOf(Triple("", 1, "Add"), Triple("+49 151 0000001", 1, "Confirm"), Triple("+49 151 0000001", 2, "Change")).forEach { (phone, type, title) ->
            profile(phone, type)
            // `open` signs in and navigates afresh for every case, so each case sees its own
            // profile.
            open(style) { activity, screen ->
                screen.click("Phone number")
                activity.shows("$title phone number")
            }
        }
    }

    @Test
    fun savedResultsShowTheirMessages() {
        open { activity, screen ->
            screen.click("Secret question")
            activity.shown().click("Your favourite team?")
            // Picking a question pops back to the container, which then shows the saved message.
            waitFor { activity.shown() is SecurityContainerFragment }
            activity.shows("Secret question saved")
            // The chosen question text is what the backend stores for the user.
            assertEquals("Your favourite team?", backend.chosenQuestions[1001L])
        }
        listOf("classic", "gifts").forEach { style ->
            open(style) { activity, screen ->
                screen.result(SecurityResults.PHONE_SAVED)
                activity.shows("Phone number saved")
                screen.result(SecurityResults.PERSONAL_DATA_SAVED)
                activity.shows("Personal data is being filled in")
                screen.result(SECRET_QUESTION_SAVED)
                activity.shows("Secret question saved")
            }
        }
    }

    @Test
    fun receiveGiftShowsItAndHidesTheRow() = listOf("classic", "gifts").forEach { style ->
        backend.gifts[1001L] = "10 free spins"
        open(style) { activity, screen ->
            screen.click("Receive gift")
            activity.shows("Gift received: 10 free spins")
            // After a gift is received the row stays in the view but is no longer visible.
            assertFalse(screen.text("Receive gift").isVisible)
        }
    }

    @Test
    fun resetHashSecretKeyShowsTheKeyInBold() = styles.forEach { style ->
        open(style) { activity, screen ->
            screen.result(SecurityResults.RESET_HASH_SECRET_KEY, bundleOf(SecurityResults.SECRET_KEY to "ab12", SecurityResults.MESSAGE to "Your new key: %s"))
            val title = activity.shown().text("Your new key: ab12").text as Spanned
            // "Your new key: " is 14 characters long, so the single bold span starting at 14
            // covers exactly the inserted key.
            assertEquals(14, title.getSpanStart(title.getSpans(0, title.length, StyleSpan::class.java).single()))
        }
    }

    @Test
    fun twoFactorRowOpensTheAuthenticatorOrTurnsItOn() = styles.forEach { style ->
        mapOf(1001L to "175064", 1002L to "Turn on two-factor").forEach { (userId, title) ->
            open(style, userId) { activity, screen ->
                screen.click("Two-factor authentication")
                activity.shows(title)
            }
        }
    }

    @Test
    fun customHeaderAndGiftsScreensLoadTheProfile() {
        // The custom header style shows phone and two-factor status together in one line.
        open("custom_header") { _, screen -> screen.text("Phone: +49 151 0000001, two-factor on") }
        open("gifts") { _, screen ->
            screen.text("Phone number: +49 151 0000001")
            assertTrue(screen.text("Receive gift").isVisible)
        }
    }

    @Test
    fun containerTakesTheSegmentStyle() = open(config = mapOf("segmentControlStyle" to "secondary")) { _, screen ->
        screen.text("Segments: secondary")
    }

    @Test
    fun secretQuestionsListTheBackendsQuestions() {
        // One question is added to the backend list before opening. The count of 4 texts includes
        // it.
        backend.questions += "Your first school?"
        open { activity, screen ->
            screen.click("Secret question")
            assertEquals(4, activity.shown().requireView().texts().size)
            activity.shown().text("Your first school?")
        }
    }
}
