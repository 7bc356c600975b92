/*
 * Drives the balance management and test section screens through the app menu under Robolectric,
 * checking what their views show and what the component's backends and analytics recorded. Balance
 * tests run inside openBalances, which signs in, opens the screen from the menu and waits for the
 * main account card before handing over; test-section tests go through openTestSection the same
 * way. Tests change backend data held by app.component (accounts, transactions, remote config,
 * verification) before or between taps. They then poll the views with waitShows until the expected
 * text appears, since loads finish asynchronously.
 */
package org.galtalin.feature

import android.widget.CheckBox
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.client1.features.main.TabPlaceholderScreen
import org.galtalin.feature.balance_management.impl.data.TransactionModel
import org.galtalin.feature.balance_management.impl.presentation.BalanceManagementFragment
import org.galtalin.feature.balance_management.impl.presentation.BalanceManagementScreen
import org.galtalin.feature.office.payment.impl.presentation.PaymentFragment
import org.galtalin.feature.office.test_section.impl.presentation.TestSectionFragment
import org.galtalin.feed.domain.models.LineLiveScreenType
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.setConnected
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.main_menu.SectionTestKit.texts
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.galtalin.rules.impl.presentation.RulesWebFragment
import org.galtalin.support.impl.presentation.SupportMenuFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.analytics.AnalyticsStub

@RunWith(RobolectricTestRunner::class)
class FeatureTest {
    /**
     * Created with no content, so it attaches to whatever Compose content the activity opened by
     * the kit shows; history() uses it to find and tap the History node.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * A getter rather than a stored value, so every access reads app.component anew instead of the
     * one present when the test instance was built.
     */
    private val component get() = app.component
    /**
     * Mutable account list of owner 1001, the list the balance screen of openBalances is filled
     * from; getValue throws if no entry exists. Tests edit it in place, so the screen sees a
     * change only after it reloads.
     */
    private val accounts get() = component.balanceBackend.accounts.getValue(1001L)

    @Before
    fun setUp() = init()

    /**
     * True when any text view under the fragment's view contains text as a substring, so partial
     * labels match; a fragment without a view yields an empty list through orEmpty and so false,
     * which lets the check run before the view exists.
     */
    private fun Fragment.shows(text: String) = view?.texts().orEmpty().any { it.text.contains(text) }

    /**
     * Polls through waitFor instead of asserting once, because the screen fills its views after
     * asynchronous loads.
     */
    private fun Fragment.waitShows(text: String) = waitFor { shows(text) }

    private fun openBalances(block: (MainActivity, BalanceManagementFragment) -> Unit) {
        signIn()
        openFromMenu<BalanceManagementFragment>("Balance management") { activity, screen ->
            screen.waitShows("Main account, ID 10011: 120.5 $ (ID 10011)")
            // Runs only after the card appeared, so no test acts on a half-loaded screen.
            block(activity, screen)
        }
    }

    private fun BalanceManagementFragment.history() {
        // History is a Compose tab, so it is tapped through the rule; waitForIdle and then idle
        // let composition settle and the history load run before any check.
        compose.onNodeWithText("History").performClick()
        compose.waitForIdle()
        idle()
    }

    @Test
    fun balanceScreenShowsTheActiveAccountItsNumberAndTheAccounts() = openBalances { _, screen ->
        screen.waitShows("Account number: 40817810001001")
        screen.waitShows("Bonus account: 20.0 $")
        assertTrue(screen.shows("Main account: 120.5 $"))
    }

    @Test
    fun pendingPathsOpenPaymentSupportAndAddAccount() = openBalances { activity, _ ->
        component.router.navigateTo(BalanceManagementScreen(navigatePath = "paymentsupport"))
        waitFor { activity.shown() is SupportMenuFragment }
        component.router.navigateTo(BalanceManagementScreen(navigatePath = "addbalance"))
        waitFor { activity.shown().shows("Add account") }
    }

    @Test
    fun historyTabPagesTheAccountsOperationsAfterItsLegalItems() {
        // Adds 98 operations (ids 3 to 100) of 1.0 each to account 10011, so the history needs
        // more than one page; seeing Win 100 together with Deposit and the legal item shows the
        // last page arrived and the legal items were kept.
        component.balanceBackend.transactions.getValue(10011L) += (3L..100L).map { TransactionModel(it, 10011L, 1.0, "Win $it") }
        openBalances { _, screen ->
            screen.history()
            screen.waitShows("Win 100: 1.0")
            assertTrue(screen.shows("Deposit: 100.0") && screen.shows("TermsLegal"))
        }
    }

    @Test
    fun refreshIsSkippedWithinTwoSeconds() = openBalances { _, screen ->
        accounts[0] = accounts[0].copy(money = 99.0)
        screen.click("Refresh")
        screen.waitShows("Main account, ID 10011: 99.0 $")
        accounts[0] = accounts[0].copy(money = 98.0)
        // The second tap lands right after the first refresh, inside its two-second window, so the
        // 98.0 balance must not be loaded even after idle(3); the last check also rules out the
        // empty archive and any raw event name showing.
        screen.requireView().texts().first { it.text == "Refresh" }.performClick()
        idle(3)
        screen.waitShows("Main account: 99.0 $")
        assertTrue(screen.shows("Main account, ID 10011: 99.0 $") && !screen.shows("The archive is empty") && !screen.shows("RefreshEvent"))
    }

    @Test
    fun aGoodRetryOrRefreshClearsTheEmptyArchiveAndKeepsTheAccounts() = openBalances { _, screen ->
        val saved = accounts.toList()
        listOf("Retry", "Refresh").forEach { control ->
            accounts.clear()
            screen.click("Retry")
            screen.waitShows("The archive is empty")
            accounts += saved
            screen.click(control)
            screen.waitShows("Bonus account: 20.0 $")
            assertFalse(screen.shows("The archive is empty"))
        }
    }

    @Test
    fun retryTappedTwiceShowsTheAccountsOfTheLastLoad() = openBalances { _, screen ->
        val saved = accounts.toList()
        accounts.clear()
        screen.click("Retry")
        // Waits for both conditions together, so the old bonus row is gone and not merely covered
        // by the message.
        waitFor { screen.shows("The archive is empty") && !screen.shows("Bonus account") }
        accounts += saved
        // The lists' diffs wait until both Retries are tapped, so the second load cancels the first's diff.
        val diffs = CountDownLatch(1)
        // Starts at least two coroutines, one per processor, each blocked on the latch for up to
        // 10 seconds. Dispatchers.Default sizes its pool by processor count with a minimum of two,
        // so work sent there cannot start until countDown; the timeout ends the wait if the latch
        // never opens.
        repeat(maxOf(2, Runtime.getRuntime().availableProcessors())) { CoroutineScope(Dispatchers.Default).launch { diffs.await(10, TimeUnit.SECONDS) } }
        screen.click("Retry")
        screen.click("Retry")
        // Opens the latch only after both taps, so the screen must finish showing the accounts of
        // the second load.
        diffs.countDown()
        screen.waitShows("Bonus account: 20.0 $")
    }

    @Test
    fun everyAccountOwnerHasAnAccountNumber() {
        // Owner 1002 must get its own account number, ending in 1002, rather than the one shown
        // for the default sign-in.
        signIn(1002L)
        openFromMenu<BalanceManagementFragment>("Balance management") { _, screen -> screen.waitShows("Account number: 40817810001002") }
    }

    @Test
    fun changingTheAccountReloadsCardAndHistory() = openBalances { _, screen ->
        screen.waitShows("Bonus account: 20.0 $")
        // Choosing the bonus row must make 10012 the active card, and the history must then list
        // its Bonus operation without the main account's Deposit.
        screen.click("Bonus account")
        screen.waitShows("Bonus account, ID 10012: 20.0 $ (ID 10012)")
        screen.history()
        screen.waitShows("Bonus: 20.0")
        assertFalse(screen.shows("Deposit: 100.0"))
    }

    @Test
    fun accountChangeWarningAsksFirst() = openBalances { _, screen ->
        component.remoteConfigRepository.currentConfig.value += "accountChangeWarning" to true
        screen.waitShows("Bonus account: 20.0 $")
        screen.click("Bonus account")
        screen.waitShows("The active account will change.\n\nBets and games will be paid from this account.")
        screen.click("Keep")
        assertTrue(screen.shows("Main account, ID 10011"))
        screen.click("Bonus account")
        screen.click("Change")
        screen.waitShows("Bonus account, ID 10012")
    }

    @Test
    fun depositOpensThePaymentPageOnlyForAPayableAccount() = openBalances { activity, screen ->
        screen.waitShows("Bonus account: 20.0 $")
        screen.click("Bonus account")
        screen.waitShows("Bonus account, ID 10012")
        // Account 10012 cannot be paid into, so Deposit only shows a blocked message; on 10011 it
        // opens the payment page for that account and logs a deposit reaction event.
        screen.click("Deposit")
        screen.waitShows("Payment blocked")
        screen.click("Main account")
        screen.waitShows("Main account, ID 10011")
        screen.click("Deposit")
        waitFor { activity.shown() is PaymentFragment }
        assertTrue(activity.shown().shows("Deposit: account 10011"))
        assertTrue(AnalyticsStub.Event("reaction", "type", "ACTION_DO_DEPOSIT") in component.analytics.events)
    }

    @Test
    fun paymentReloadIsEnabledByItsTimerUnlessAPushCameFirst() = openBalances { activity, screen ->
        screen.click("Withdraw")
        waitFor { activity.shown() is PaymentFragment }
        // A lambda rather than a value, so each call reads the Reload button of whichever payment
        // fragment is shown at that moment, including after the screen is reopened.
        val reload = { activity.shown().requireView().texts().first { it.text == "Reload" }.isEnabled }
        assertFalse(reload())
        // Reload starts disabled, and after 11 seconds of idling it is expected to be enabled by
        // its timer.
        idle(11)
        assertTrue(reload())
        val page = activity.shown().childFragmentManager.fragments.single()
        activity.shown().click("Reload")
        // Reload must replace the page child fragment, so identity is compared, not equality.
        assertTrue(activity.shown().childFragmentManager.fragments.single() !== page)
        component.router.exit()
        idle()
        screen.click("Withdraw")
        waitFor { activity.shown() is PaymentFragment }
        // On the second visit an auth push arrives before the timer ends, after which Reload must
        // stay disabled through the same 11 seconds.
        component.authenticatorRepository.pushDataSource.pushEvents.tryEmit(mapOf("type" to "auth"))
        idle(11)
        assertFalse(reload())
    }

    @Test
    fun legalItemOpensItsRules() = openBalances { activity, screen ->
        screen.history()
        screen.waitShows("ApplicationForPayout")
        screen.click("ApplicationForPayout")
        waitFor { activity.shown() is RulesWebFragment }
    }

    @Test
    fun verificationChangeReloadsTheScreenOnResume() = openBalances { _, screen ->
        accounts[0] = accounts[0].copy(money = 50.0)
        component.router.navigateTo(TabPlaceholderScreen(resources.R.string.balance_management_add))
        idle()
        component.verificationBackend.payInBlocked = true
        component.router.exit()
        screen.waitShows("Main account, ID 10011: 50.0 $")
    }

    @Test
    fun connectionLossIsShown() = openBalances { _, screen ->
        setConnected(false)
        screen.waitShows("No connection")
        setConnected(true)
        waitFor { !screen.shows("No connection") }
    }

    /**
     * Unlike openBalances this does not sign in; one idle lets the section load before the block
     * runs.
     */
    private fun openTestSection(block: (TestSectionFragment) -> Unit) = openFromMenu<TestSectionFragment>("Test section") { _, screen ->
        idle()
        block(screen)
    }

    /**
     * Finds the view whose text equals title exactly; first throws if none matches, and the cast
     * throws if that view is not a CheckBox.
     */
    private fun TestSectionFragment.box(title: String) = requireView().texts().first { it.text == title } as CheckBox

    @Test
    fun themeAutoSwitchingCyclesTheStoredTheme() = openTestSection { screen ->
        val theme = component.themeStorage.theme
        // Three taps on the switch step the stored theme: DARK shows at once, NIGHT later, and
        // both the theme preference and the stored theme's ordinal must read 2.
        repeat(3) { screen.requireView().texts().first { it.text == "Theme auto switching" }.performClick() }
        idle()
        assertTrue(screen.shows("Theme: DARK"))
        screen.waitShows("Theme: NIGHT")
        assertEquals(2, app.getSharedPreferences("theme", 0).getInt("THEME", -1))
        assertEquals(2, theme.value.ordinal)
        screen.click("Theme auto switching")
    }

    @Test
    fun clientConfigItemsAreCopied() = openTestSection { screen ->
        screen.click("Client config")
        // Opening the config section lists its items; tapping the key item must report it copied,
        // and tapping the section again must collapse it.
        screen.waitShows("AppsFlyer key")
        screen.click("AppsFlyer key")
        screen.waitShows("AppsFlyer key: AF-152-KEY copied")
        screen.click("Client config")
        waitFor { !screen.shows("Referral link") }
    }

    @Test
    fun switchesStoreTheirFlagsAndKeepOneDomain() = openTestSection { screen ->
        val settings = component.appStartModule.testSectionRepository.dataSource.settings
        screen.click("Stage domain")
        screen.waitShows("Domain: STAGE_DOMAIN")
        screen.click("Luxury domain")
        screen.waitShows("Domain: LUXURY_DOMAIN")
        assertFalse(screen.box("Stage domain").isChecked)
        screen.click("Highlight design system")
        assertTrue(settings.value.highlightDesignSystem)
        screen.click("Highlight design system")
        assertFalse(settings.value.highlightDesignSystem)
        screen.click("Web view debuggable")
        assertTrue(component.appStartModule.testSectionRepository.dataSource.webViewDebugParam())
        screen.click("Test domain enabled")
        assertTrue(component.feedModule.feedsViewModel(SavedStateHandle(), LineLiveScreenType.LINE).domainStateToggledUseCase())
    }

    @Test
    fun deviceBannerForceUpdateAndCountry() = openTestSection { screen ->
        screen.waitShows("Real device")
        // Forcing an update must show its message and set the OVERRIDE_UPDATE flag in the data
        // source; changing the country only needs the Country label to appear.
        screen.click("Force update")
        screen.waitShows("Update forced")
        assertTrue(component.appStartModule.testSectionRepository.dataSource.flag("OVERRIDE_UPDATE"))
        screen.click("Change country")
        screen.waitShows("Country ")
    }
}
