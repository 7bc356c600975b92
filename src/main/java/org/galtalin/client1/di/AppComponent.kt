package org.galtalin.client1.di

import android.app.Application
import navigation.Router
import org.galtalin.app_start.impl.di.AppStartModule
import org.galtalin.balance.data.datasources.CurrencyLocalDataSource
import org.galtalin.balance.data.repositories.BalanceRepositoryImpl
import org.galtalin.balance.data.repositories.CurrencyRepositoryImpl
import org.galtalin.balance.domain.usecase.UpdateBalanceUseCase
import org.galtalin.onexuser.domain.exceptions.UnauthorizedException
import org.galtalin.prophylaxis.impl.prophylaxis.data.ProphylaxisRepositoryImpl
import stubs.analytics.AnalyticsService
import stubs.appstart.StartBackend
import stubs.balance.BalanceBackend
import stubs.push.PushService
import stubs.user.SignInService

/** The app's object graph: the shared singletons that the screens take their dependencies from. */
class AppComponent(val application: Application) {
    val router by lazy { Router() }
    val signInService by lazy { SignInService() }
    val balanceBackend by lazy { BalanceBackend() }
    val balanceRepository by lazy { BalanceRepositoryImpl({ signInService.token ?: throw UnauthorizedException() }, balanceBackend) }
    val updateBalanceUseCase by lazy { UpdateBalanceUseCase(balanceRepository) }
    val currencyLocalDataSource by lazy { CurrencyLocalDataSource() }
    val currencyRepository by lazy { CurrencyRepositoryImpl(currencyLocalDataSource) }
    val startBackend by lazy { StartBackend() }
    val analyticsService by lazy { AnalyticsService() }
    val pushService by lazy { PushService() }
    val prophylaxisRepository by lazy { ProphylaxisRepositoryImpl(startBackend) }
    val appStartModule by lazy { AppStartModule(this) }
}
