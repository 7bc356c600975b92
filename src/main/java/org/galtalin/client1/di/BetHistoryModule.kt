/*
 * Builds the bet-history feature's repositories, data sources and view models from the shared
 * AppComponent. Long-lived objects are lazy properties, so each is created once on first use and
 * then shared by every view model this module makes. The factory functions build fresh use cases
 * and repositories on each call. The backend stub is the hub: the history, coupon and share-coupon
 * repositories all reach it.
 */
package org.galtalin.client1.di

import android.content.Context
import balance.BalanceScenario
import balance.GetBalanceUseCase
import java.io.File
import org.galtalin.bet_history.history.data.repository.*
import org.galtalin.bethistory.core.data.*
import org.galtalin.bethistory.history.data.*
import org.galtalin.bethistory.history.domain.usecases.GetHistoryScenario
import org.galtalin.bethistory.history.presentation.*
import org.galtalin.bethistory.share_coupon.data.*
import org.galtalin.bethistory.share_coupon.presentation.ShareCouponViewModel
import org.galtalin.bethistory.transaction_history.presentation.*
import org.galtalin.coef_type.impl.data.CoefTypeDataSource
import stubs.bethistory.BetHistoryBackendStub

class BetHistoryModule(private val component: AppComponent) {
    /**
     * Built on first access from the session, balance and bet backends plus the component seed;
     * every ServiceProvider below wraps this one instance.
     */
    val backend by lazy { BetHistoryBackendStub(component.sessionBackend, component.balanceBackend, component.bettingModule.betBackend, component.seed) }
    val dateFilterRepository by lazy { DateFilterRepositoryImpl(DateFilterDataSource()) }
    val filterRepository by lazy { BetHistoryFilterRepositoryImpl(BetHistoryFilterDataSource()) }
    private val token by lazy { HistoryTokenProvider(component.tokenDataSource::getToken) }
    private val settings by lazy { HistoryAppSettings(component.appSettingsProvider) }
    /**
     * Two separate ServiceProvider wrappers are passed, both around the same backend.
     */
    val historyRepository by lazy { HistoryRepositoryImpl(token, settings, ServiceProvider(backend), ServiceProvider(backend), HistoryLocalDataSource()) }
    private val coefType by lazy { CoefTypeDataSource(component.bettingModule.coefViewPrefsRepository) }

    fun historyViewModel(): HistoryViewModel {
        // One instance is passed both directly and inside GetHistoryScenario, so the two share it.
        val balances = GetBalanceUseCase(component.balanceRepository)
        return HistoryViewModel(
            BetHistoryRepositoryImpl(component.tokenDataSource, component.appSettingsProvider, backend, BetHistoryLocalDataSource()),
            BetHistoryInteractor(historyRepository),
            CouponRepositoryImpl(HistoryDispatchers(), settings, token, ServiceProvider(backend)),
            filterRepository,
            DateFilterUseCase(dateFilterRepository),
            balances,
            GetHistoryScenario(balances, BalanceScenario(component.balanceRepository)),
            AuthorizationCheck { component.tokenDataSource.getToken().isNotEmpty() },
            { component.getProfileUseCase(false).id.toLong() },
            { coefType.getCoefType().id },
        )
    }

    fun shareCouponViewModel(couponKey: String): ShareCouponViewModel {
        val context = component.application
        // The backend is handed over as a lambda, so the lazy stub is resolved only when the
        // repository invokes it.
        val repository = ShareCouponRepositoryImpl(ShareCouponRepositoryImpl.ContextProvider(context), { component.appSettingsProvider.getDeviceId() }) { backend }
        val dataSource = ShareCouponDataSource(repository, context.getSharedPreferences("share_coupon", Context.MODE_PRIVATE))
        return ShareCouponViewModel(
            couponKey,
            File(context.cacheDir, "shared").apply { mkdirs() },
            ShareCouponUseCase(coefType, dataSource),
            { component.analytics.logEvent("share_coupon", "coupon", couponKey) },
            component.internetConnectionProvider.observe(),
        )
    }

    fun transactionHistoryViewModel(accountId: Long, balance: Double) = TransactionHistoryViewModel(
        TransactionHistoryInteractor(component.balanceBackend),
        accountId,
        balance,
        component.tokenDataSource.getToken(),
        component.application,
    )
}
