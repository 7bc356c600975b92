package org.galtalin.core.di

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import navigation.PaymentNavigator
import navigation.Router
import org.galtalin.balance.data.repositories.BalanceRepositoryImpl
import org.galtalin.core.data.GamesRepositoryImpl
import org.galtalin.core.domain.FatmanAnalytics
import org.galtalin.core.domain.GameAnalytics
import org.galtalin.core.domain.GameSession
import org.galtalin.core.presentation.balance.OnexGameBalanceViewModel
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
import org.galtalin.core.presentation.menu.options.OnexGameOptionsViewModel
import org.galtalin.core.presentation.menu.options.delay.OnexGameDelayOptionsViewModel
import org.galtalin.core.presentation.toolbar.OnexGamesToolbarViewModel
import org.galtalin.rules.api.presentation.RulesNavigator
import org.galtalin.rules.impl.domain.scenarios.GetRulesScenarioImpl
import org.galtalin.ui_core.utils.internet.InternetConnectionProvider

/**
 * The shared parts of the game screens: a game screen opens a [GameSession] and creates its
 * panels' ViewModels through [viewModelFactory].
 */
class GamesCoreComponent(
    context: Context,
    private val balanceRepository: BalanceRepositoryImpl,
    private val gamesRepository: GamesRepositoryImpl,
    private val router: Router,
    private val rulesNavigator: RulesNavigator,
    private val getRulesScenario: GetRulesScenarioImpl,
    private val gameAnalytics: GameAnalytics,
    private val fatmanAnalytics: FatmanAnalytics,
    private val paymentNavigator: PaymentNavigator,
) {
    private val internetConnectionProvider = InternetConnectionProvider(context)

    fun openGame(gameId: Long, minBet: Double, maxBet: Double) = GameSession(gameId, minBet, maxBet, balanceRepository)

    fun viewModelFactory(session: GameSession): ViewModelProvider.Factory = viewModelFactory {
        initializer { OnexGameBalanceViewModel(session, gamesRepository, internetConnectionProvider, gameAnalytics, fatmanAnalytics) }
        initializer { GamesBetSettingsViewModel(session) }
        initializer { OnexGameDelayBetViewModel(session) }
        initializer { OnexGameBetButtonViewModel(session) }
        initializer { OnexGameDelayBetButtonViewModel(session) }
        initializer { OnexGameIncreaseButtonViewModel(session) }
        initializer { OnexGamePlaceBetButtonViewModel(session) }
        initializer { OnexGameInstantBetViewModel(session) }
        initializer { OnexGameDelayInstantBetViewModel(session) }
        initializer { OnexGameOptionsViewModel(session, internetConnectionProvider) }
        initializer { OnexGameDelayOptionsViewModel(session, internetConnectionProvider) }
        initializer { OnexGamesToolbarViewModel(session, gamesRepository, router, rulesNavigator, getRulesScenario) }
        initializer { OnexGameEndGameViewModel(session, router, paymentNavigator) }
        initializer { OnexGamesCoefficientEndGameViewModel(session, router, paymentNavigator) }
    }
}
