package org.galtalin.core.di

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import navigation.PaymentNavigator
import navigation.Router
import org.galtalin.balance.data.repositories.BalanceRepositoryImpl
import org.galtalin.core.domain.GameSession
import org.galtalin.core.presentation.bet_settings.GamesBetSettingsViewModel
import org.galtalin.core.presentation.end_game.OnexGameEndGameViewModel
import org.galtalin.core.presentation.end_game.custom_end_game.OnexGamesCoefficientEndGameViewModel
import org.galtalin.core.presentation.menu.bet.OnexGameDelayBetViewModel
import org.galtalin.core.presentation.menu.bet.bet_button.bet_set_button.OnexGameBetButtonViewModel
import org.galtalin.core.presentation.menu.bet.bet_button.delay.OnexGameDelayBetButtonViewModel
import org.galtalin.core.presentation.menu.bet.bet_button.increase_button.OnexGameIncreaseButtonViewModel
import org.galtalin.core.presentation.menu.bet.bet_button.place_bet_button.OnexGamePlaceBetButtonViewModel
import org.galtalin.core.presentation.menu.instant_bet.OnexGameInstantBetViewModel
import org.galtalin.core.presentation.menu.instant_bet.delay.OnexGameDelayInstantBetViewModel

/**
 * The shared parts of the game screens: a game screen opens a [GameSession] and creates its
 * panels' ViewModels through [viewModelFactory].
 */
class GamesCoreComponent(private val balanceRepository: BalanceRepositoryImpl, private val router: Router) {
    private val paymentNavigator = PaymentNavigator()

    fun openGame(gameId: Long, minBet: Double, maxBet: Double) = GameSession(gameId, minBet, maxBet, balanceRepository)

    fun viewModelFactory(session: GameSession): ViewModelProvider.Factory = viewModelFactory {
        initializer { GamesBetSettingsViewModel(session) }
        initializer { OnexGameDelayBetViewModel(session) }
        initializer { OnexGameBetButtonViewModel(session) }
        initializer { OnexGameDelayBetButtonViewModel(session) }
        initializer { OnexGameIncreaseButtonViewModel(session) }
        initializer { OnexGamePlaceBetButtonViewModel(session) }
        initializer { OnexGameInstantBetViewModel(session) }
        initializer { OnexGameDelayInstantBetViewModel(session) }
        initializer { OnexGameEndGameViewModel(session, router, paymentNavigator) }
        initializer { OnexGamesCoefficientEndGameViewModel(session, router, paymentNavigator) }
    }
}
