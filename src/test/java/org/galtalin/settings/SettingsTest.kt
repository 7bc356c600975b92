/*
 * Exercises the settings screen for a signed-in user and for a guest. `open` signs in unless the
 * user is null, opens the screen from the menu and waits for a line only that state shows. Tests
 * then read view model state, tap rows, or inspect the fragment or activity that a row leads to.
 * `tap` returns to settings first, so several rows can be tried one after another within a single
 * test. Fake backends on the component supply balances, domains and profile data.
 */
package org.galtalin.settings

import android.content.Intent
import android.widget.Switch
import java.io.File
import org.galtalin.authqr.impl.qr.presentation.confirmation.mail.send.QrSendConfirmationMailFragment
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.feature.office.payment.impl.presentation.PaymentFragment
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.main_menu.SectionTestKit.text
import org.galtalin.main_menu.SectionTestKit.texts
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.galtalin.main_menu.impl.presentation.common.MenuScreensProvider
import org.galtalin.settings.impl.presentation.frgments.SettingsFragment
import org.galtalin.settings.impl.presentation.frgments.tabs.models.BalanceManagementActionModel.DEPOSIT
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import qrauth.TemporaryTokenSource
import resources.R

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val component get() = app.component
    /**
     * The provider is rebuilt on each access and is used only to compare screen keys.
     */
    private val screens get() = MenuScreensProvider(component.rulesNavigator, component.projectId)

    @Before
    fun setUp() = init()

    /**
     * A null user skips sign-in. The guest screen has no security line, so it waits for the domain
     * line instead.
     */
    private fun open(user: Long? = 1001L, block: (MainActivity, SettingsFragment) -> Unit) {
        user?.let { signIn(it) }
        openFromMenu<SettingsFragment>("Settings") { activity, screen ->
            screen.waitShows(if (user == null) "Domain: https://app.invalid" else "Security level: ")
            block(activity, screen)
        }
    }

    private fun SettingsFragment.waitShows(prefix: String) = waitFor { requireView().texts().any { it.text.startsWith(prefix) } }

    private fun MainActivity.tap(row: String) {
        // This exits only once, so it assumes at most one screen sits above settings.
        if (shown() !is SettingsFragment) component.router.exit()
        // It waits until the settings view is attached and shows a row starting with `row`.
        waitFor { (shown() as? SettingsFragment)?.view?.texts()?.any { it.text.startsWith(row) } == true }
        shown().click(row)
    }

    private fun MainActivity.payment(): Pair<Boolean, Long> {
        waitFor { shown() is PaymentFragment }
        // The deposit flag and balance id are read from the payment fragment's arguments.
        return shown().requireArguments().run { getBoolean("deposit") to getLong("balanceId") }
    }

    @Test
    fun signedInLoadFillsTheAccountTab() = open { _, screen ->
        val state = screen.viewModel.state.value
        assertTrue(state.authorized && !state.loading)
        // A signed-in user gets two tabs and the lock drawable as the two-factor icon.
        assertEquals(2 to android.R.drawable.ic_lock_lock, state.tabsCount to state.twoFactorIcon)
        screen.text("Account")
    }

    @Test
    fun guestGetsOnlyTheGeneralTab() = open(null) { _, screen ->
        assertEquals(1, screen.viewModel.state.value.tabsCount)
        assertTrue(screen.requireView().texts().none { it.text == "Account" || it.text.startsWith("Security") })
    }

    @Test
    fun authorizedDataSetsSecurityTwoFactorAndSections() = open { _, screen ->
        screen.waitShows("Security level: 3")
        // These flags arrive after the first load, so they are polled rather than read once.
        waitFor { screen.viewModel.state.value.run { twoFactorEnabled && oneClickBet && balanceManagementAction == DEPOSIT } }
        assertTrue((screen.text("Authenticator") as Switch).isChecked)
    }

    @Test
    fun userBalanceShowsNameAmountAndSymbol() = open { _, screen ->
        screen.waitShows("Main account: 120.50 $")
        screen.waitShows("Balance: 120.50 $")
    }

    @Test
    fun refreshSpinsThenShowsTheReloadedBalance() = open { _, screen ->
        component.balanceBackend.accounts.getValue(1001L).run { set(0, get(0).copy(money = 99.0)) }
        screen.text("Balance: ").performClick()
        // The flag is checked right after the click, before anything is awaited, so it must be set
        // synchronously.
        assertTrue(screen.viewModel.state.value.isTokenRefreshRunning)
        screen.waitShows("Balance: 99.00 $")
        assertFalse(screen.viewModel.state.value.isTokenRefreshRunning)
    }

    @Test
    fun paymentRowsOpenThePaymentOfTheBalance() = open { activity, screen ->
        waitFor { screen.viewModel.state.value.balanceManagementAction == DEPOSIT }
        // "Primary account" opens a deposit like "Deposit" does. All three rows use balance id
        // 10011.
        listOf("Deposit" to true, "Withdraw" to false, "Primary account" to true).forEach { (row, deposit) ->
            activity.tap(row)
            assertEquals(deposit to 10011L, activity.payment())
        }
    }

    @Test
    fun qrOpensTheMailOrSmsConfirmation() = open { activity, _ ->
        activity.tap("Scan QR code")
        waitFor { activity.shown() is QrSendConfirmationMailFragment }
        // The second scan returns an "Sms" token, so it leads to the SMS confirmation tab instead
        // of the mail screen.
        component.settingsModule.qrScanner.scanned = TemporaryTokenSource("qr-2", "guid-2", "Sms", listOf("+49 151 0000001"))
        activity.tap("Scan QR code")
        waitFor { activity.shown().tag == "tab_${R.string.qr_sms_confirm}" }
    }

    @Test
    fun openingSendsTheLanguage() = open { _, _ ->
        waitFor { component.profileBackend.languages[1001L] == component.appSettingsProvider.getLanguage() }
    }

    @Test
    fun shareAppOpensTheShareSheetWithTheLink() = open { activity, screen ->
        screen.click("Share app")
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        // The share sheet is a chooser that wraps the real send intent in `EXTRA_INTENT`.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("https://app.invalid/download/"))
    }

    @Test
    fun appVersionShowsTheAppInfoDialog() = open { _, screen ->
        screen.click("App version")
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        val info = screen.viewModel.state.value.infoMessage
        assertTrue(info.startsWith("Region: "))
        // The dialog text equals the state's `infoMessage` exactly.
        assertEquals(info, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    @Test
    fun cacheRowShowsTheSizeAndClearsIt() {
        // 1,572,864 bytes is 1.5 × 1,048,576, which the row shows as "1.5 MB".
        val file = File(app.cacheDir, "cached").apply { writeBytes(ByteArray(1_572_864)) }
        open { _, screen ->
            screen.waitShows("Clear cache: 1.5 MB")
            screen.click("Clear cache")
            screen.waitShows("Clear cache: 0.0 MB")
            assertFalse(file.exists())
            // A new one-byte file is written and the row clicked again. Right after the click,
            // with nothing awaited, the file still exists.
            file.writeBytes(ByteArray(1))
            screen.click("Clear cache")
            assertTrue(file.exists())
        }
    }

    @Test
    fun authenticatorRowOpensTheAuthenticatorOrItsSettings() {
        open { activity, _ ->
            activity.tap("Authenticator")
            // User 1001 opens the authenticator itself, while user 1002 gets its settings screen.
            waitFor { activity.shown().tag == screens.authenticatorScreen().screenKey }
        }
        open(1002L) { activity, _ ->
            activity.tap("Authenticator")
            waitFor { activity.shown().tag == screens.authenticatorSettingsScreen().screenKey }
        }
    }

    @Test
    fun choosingAnAccountShowsItOnTheBalanceCard() = open { activity, screen ->
        activity.tap("Bonus account: ")
        screen.waitShows("Balance: 20.00 $")
    }

    @Test
    fun domainRowReloadsTheDomain() = open { _, screen ->
        screen.waitShows("Domain: https://app.invalid")
        // The new domain is shown only after the row is clicked to reload it.
        component.shareAppBackend.domain = "https://mirror.invalid"
        screen.click("Domain: ")
        screen.waitShows("Domain: https://mirror.invalid")
    }
}
