package org.galtalin.client1.di

import android.app.Application
import navigation.Router
import org.galtalin.balance.data.datasources.CurrencyLocalDataSource
import org.galtalin.balance.data.repositories.BalanceRepositoryImpl
import org.galtalin.balance.data.repositories.CurrencyRepositoryImpl
import org.galtalin.balance.domain.usecase.UpdateBalanceUseCase
import org.galtalin.core.di.GamesCoreComponent
import org.galtalin.onexuser.domain.exceptions.UnauthorizedException
import stubs.balance.BalanceBackend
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
    val gamesCore by lazy { GamesCoreComponent(application, balanceRepository, router) }
}
