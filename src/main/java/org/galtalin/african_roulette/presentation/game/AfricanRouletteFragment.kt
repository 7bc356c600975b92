/*
 * Shows the roulette game as texts and buttons bound to its view model. The buttons push bets, bet
 * types, bonuses and game commands into the view model, and each text follows one of its flows or
 * channels.
 */
package org.galtalin.african_roulette.presentation.game

import android.widget.LinearLayout
import kotlinx.coroutines.flow.receiveAsFlow
import org.galtalin.african_roulette.data.AfricanRouletteInteractor
import org.galtalin.african_roulette.domain.models.AfricanRouletteBetType
import org.galtalin.core.domain.BaseGameCommand
import org.galtalin.core.domain.GameCommand
import org.galtalin.core.domain.GameStateCommand
import org.galtalin.core.domain.GameStopCommand
import org.galtalin.core.presentation.WheelCrystalRouletteFragment
import org.galtalin.core.presentation.checkedStake
import org.galtalin.core.presentation.gameViewModel
import org.galtalin.games_section.api.models.GameBonusType
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesType

class AfricanRouletteFragment : WheelCrystalRouletteFragment(OneXGamesType.AFRICAN_ROULETTE) {
    val viewModel by gameViewModel(OneXGamesType.AFRICAN_ROULETTE) { component, session ->
        AfricanRouletteViewModel(session, AfricanRouletteInteractor(component.wheelCrystalRouletteBackend, component.tokenDataSource::getToken))
    }

    /**
     * Only a play command turns into a state command. A reset clears the round and, like every
     * other command, yields null.
     */
    override fun route(command: GameCommand) = when (command) {
        BaseGameCommand.PlayGameCommand -> GameStateCommand.Play
        BaseGameCommand.ResetCommand -> null.also { viewModel.resetGame() }
        else -> null
    }

    override fun LinearLayout.build() {
        text(viewModel.bets) { list -> list.joinToString(prefix = "Bets: ") { "${it.type} ${it.amount} ${it.currency} ${it.bonusType}" } }
        text(viewModel.betLimit.left) { "Left to bet: $it" }
        text(viewModel.result) { it }
        // The ball lands at once: the wheel's animation ends here.
        text(viewModel.spin.receiveAsFlow()) { it.also { viewModel.gameFinished() } }
        // Any other action, including bet actions sent through sendAction, shows Bet placed.
        text(viewModel.actions.receiveAsFlow()) { if (it == AfricanRouletteAction.EmptyBets) "Place a bet first" else "Bet placed" }
        text(viewModel.errorHandlerUseCase.errors) { errorText(it) }
        // A null stake from checkedStake adds no bet.
        button("Add bet") { checkedStake(OneXGamesType.AFRICAN_ROULETTE)?.let { viewModel.makeBet(it) } }
        // dropLast(1) leaves out EMPTY, which is the last entry.
        AfricanRouletteBetType.entries.dropLast(1).forEach { type -> button("On $type") { viewModel.setBetType(type) } }
        GameBonusType.entries.forEach { type -> button("Bonus $type") { viewModel.selectBonus(type) } }
        // mapOf keeps insertion order, so the buttons read Start, Spin, Finish, Stop.
        mapOf("Start" to GameStateCommand.Start, "Spin" to GameStateCommand.Play, "Finish" to GameStateCommand.Finish, "Stop" to GameStopCommand)
            .forEach { (title, command) -> button(title) { viewModel.addCommand(command) } }
    }
}
