/*
 * Robolectric tests of the referral program for signed-in user 1001, opened from the menu's
 * "Referral program". Each test reads the screen's RecyclerView rows, taps the last row, which is
 * the rules acceptance row, and then taps the take-part button. Between clicks the tests mutate
 * the stub backends held by the app component (referral participants, balance accounts and
 * profiles) to steer each attempt to a different outcome. Results are checked on the shown
 * fragment, in the latest AlertDialog, in the backend stubs and in the analytics stub's recorded
 * events.
 */
package org.galtalin.referral

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.galtalin.main_menu.SectionTestKit
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.texts
import org.galtalin.referral.impl.presentation.takepart.ReferralTakePartFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import referralnetwork.ReferralNetworkFragment
import resources.R
import stubs.analytics.AnalyticsStub

@RunWith(RobolectricTestRunner::class)
class ReferralTest {
    /**
     * This is a getter, so each access reads the component of the application that exists at that
     * moment, after init has run.
     */
    private val component get() = SectionTestKit.app.component

    @Before
    fun init() = SectionTestKit.init()

    /**
     * The RecyclerView is measured and then laid out at a fixed 1000x2000 size so that it creates
     * child views under Robolectric. Only the children that fit in that area are returned. Each
     * child is cast to TextView, so a row of any other view type throws ClassCastException.
     */
    private fun RecyclerView.rows(): List<TextView> {
        measure(0, 0)
        layout(0, 0, 1000, 2000)
        return (0 until childCount).map { getChildAt(it) as TextView }
    }

    /**
     * Clicks the acceptance row first, because the take-part button stays disabled until then. It
     * idles after each click so that the screen's reaction is applied before the next step.
     */
    private fun takePart(screen: ReferralTakePartFragment) {
        screen.requireView().findViewById<RecyclerView>(R.id.referral_list).rows().last().performClick()
        SectionTestKit.idle()
        screen.requireView().findViewById<TextView>(R.id.referral_take_part).performClick()
        SectionTestKit.idle()
    }

    /**
     * Reads the message of the most recent AlertDialog through its Robolectric shadow, so it needs
     * a dialog to have been shown already.
     */
    private fun dialogMessage() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    @Test
    fun takingPartOpensTheReferralNetwork() {
        SectionTestKit.signIn(1001L)
        SectionTestKit.openFromMenu<ReferralTakePartFragment>("Referral program") { activity, screen ->
            val list = screen.requireView().findViewById<RecyclerView>(R.id.referral_list)
            // The list shows three level rows, then the name row, then the acceptance row last,
            // and the take-part button starts out disabled.
            assertEquals(listOf("Level 1: 30%", "Level 2: 10%", "Level 3: 5%", "Tom", "I accept the program rules"), list.rows().map { it.text.toString() })
            assertFalse(screen.requireView().findViewById<TextView>(R.id.referral_take_part).isEnabled)
            takePart(screen)
            val network = activity.shown() as ReferralNetworkFragment
            assertEquals(listOf("Tom Hale"), network.requireView().findViewById<RecyclerView>(R.id.referral_network_list).rows().map { it.text.toString() })
        }
        // These checks run after openFromMenu returns, against state that the stub backends and
        // the analytics stub kept from the flow.
        assertTrue(1001L in component.referralBackend.participants)
        assertTrue(component.analytics.events.any { it.event == "promo_referal_done" })
    }

    @Test
    fun refusalsShowTheirDialogsAndFillOpensPersonalData() {
        SectionTestKit.signIn(1001L)
        // The user is registered as a participant in advance, so the first take-part attempt hits
        // the "already take part" refusal.
        component.referralBackend.participants += 1001L
        SectionTestKit.openFromMenu<ReferralTakePartFragment>("Referral program") { activity, screen ->
            takePart(screen)
            assertEquals("You already take part in a referral program", dialogMessage())
            // Clearing participants and setting every account of 1001 to 0.0 money removes the
            // first refusal cause and produces the top-up refusal on the next click.
            component.referralBackend.participants.clear()
            component.balanceBackend.accounts.getValue(1001L).replaceAll { it.copy(money = 0.0) }
            screen.requireView().findViewById<TextView>(R.id.referral_take_part).performClick()
            SectionTestKit.idle()
            assertEquals("Top up your account to take part in the referral program", dialogMessage())
            // Money is restored to 5.0 and the profile e-mail is blanked, so the only remaining
            // cause is missing personal data.
            component.balanceBackend.accounts.getValue(1001L).replaceAll { it.copy(money = 5.0) }
            component.profileBackend.profiles.computeIfPresent(1001L) { _, p -> p.copy(email = "") }
            screen.requireView().findViewById<TextView>(R.id.referral_take_part).performClick()
            SectionTestKit.idle()
            assertEquals("Fill in your personal data to take part", dialogMessage())
            // The dialog's positive button leads to the personal data screen, which the test
            // recognises by its first text view.
            ShadowAlertDialog.getLatestAlertDialog().let { it as AlertDialog }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            SectionTestKit.idle()
            assertEquals("Personal data", activity.shown().requireView().texts().first().text.toString())
        }
        // Choosing to fill in the data records the deposit-error event with the action "fill".
        assertTrue(component.analytics.events.contains(AnalyticsStub.Event("promo_referal_deposit_error", "action", "fill")))
    }

    @Test
    fun goingOfflineDisablesTakingPart() {
        SectionTestKit.signIn(1001L)
        SectionTestKit.openFromMenu<ReferralTakePartFragment>("Referral program") { _, screen ->
            screen.requireView().findViewById<RecyclerView>(R.id.referral_list).rows().last().performClick()
            SectionTestKit.idle()
            // The button becomes enabled only after the acceptance row is tapped. This is the
            // precondition for showing that going offline disables it again.
            assertTrue(screen.requireView().findViewById<TextView>(R.id.referral_take_part).isEnabled)
            SectionTestKit.setConnected(false)
            // No idle runs between going offline and these checks, so both the view model flag and
            // the button state must change right away.
            assertFalse(screen.viewModel.connectionState.value)
            assertFalse(screen.requireView().findViewById<TextView>(R.id.referral_take_part).isEnabled)
        }
    }
}
