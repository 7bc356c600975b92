/*
 * Checks balance logic below the UI. The repository drops accounts of unknown type and keeps a
 * balance choice per screen. A guest balance refresh fails at once on authorization. Currencies
 * saved at start-up can be read by id and by code. Each test runs in runTest, so any delay uses
 * virtual time.
 */
package org.galtalin.balance

import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.runTest
import org.galtalin.balance.domain.scenarious.GetBalanceScenario
import org.galtalin.balance.domain.usecase.ObserveScreenBalanceUseCaseImpl
import org.galtalin.balance.domain.usecase.currencies.CurrencyUseCase
import org.galtalin.balance.domain.usecase.currencies.GetCurrencySymbolUseCaseImpl
import org.galtalin.balance.model.BalanceModel
import org.galtalin.balance.model.BalanceScreenType
import org.galtalin.client1.App
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.onexcore.data.configs.TypeAccount
import org.galtalin.onexuser.domain.exceptions.UnauthorizedException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BalanceTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val component = app.component

    @Test
    fun balancesDropUnknownAccountsAndFollowTheScreenChoice() = runTest {
        // A third account of type UNKNOWN for user 1001; it must not reach the flow.
        component.balanceBackend.accounts.getValue(1001L) += BalanceModel(10013L, "Old", 1.0, 1L, "€", TypeAccount.UNKNOWN)
        // Stores a fresh session token so that the repository calls run as that user.
        component.tokenDataSource.saveToken(component.sessionBackend.signIn(1001L))
        // refresh = true loads from the backend; the primary comes back as 10011.
        val primary = GetBalanceScenario(component.balanceRepository)(refresh = true)
        assertEquals(10011L, primary.id)
        assertEquals(listOf(10011L, 10012L), component.balanceRepository.balancesFlow.value.map { it.id })
        val observe = ObserveScreenBalanceUseCaseImpl(component.balanceRepository)
        // With no choice made, a screen observes the primary balance.
        assertEquals(primary, observe(BalanceScreenType.AGGREGATOR).first())
        // Picks the second account for AGGREGATOR only; GAMES still gets the primary, so choices
        // are kept per screen.
        component.balanceRepository.setScreenBalance(BalanceScreenType.AGGREGATOR, component.balanceRepository.balancesFlow.value[1])
        assertEquals(10012L, observe(BalanceScreenType.AGGREGATOR).first().id)
        assertEquals(primary, observe(BalanceScreenType.GAMES).first())
    }

    @Test
    fun guestRefreshStopsAtOnceOnAuthorization() = runTest {
        // No token is saved, so the refresh runs as a guest.
        val failure = runCatching { component.updateBalanceUseCase() }.exceptionOrNull()
        assertTrue(failure is UnauthorizedException)
        // No pause between attempts was taken: the first authorization failure ended the retries.
        assertEquals(0L, testScheduler.currentTime)
    }

    @Test
    fun currenciesSavedAtStartAreReadByIdAndCode() = runTest {
        // Launching and closing MainActivity runs start-up, which saves the currencies.
        ActivityScenario.launch(MainActivity::class.java).close()
        assertEquals("USD", CurrencyUseCase(component.currencyRepository).getCurrency(1L).shortTitle)
        // An id that was not saved fails.
        assertTrue(runCatching { CurrencyUseCase(component.currencyRepository).getCurrency(2L) }.isFailure)
        val symbol = GetCurrencySymbolUseCaseImpl(component.currencyLocalDataSource)
        assertEquals("$", symbol("USD"))
        // An unknown code comes back unchanged as its own symbol.
        assertEquals("XYZ", symbol("XYZ"))
    }
}
