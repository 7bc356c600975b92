/*
 * Shows the crystal game. Its ViewModel is built per session with a repository wired to the
 * backend, the token source and the app language. build adds text views bound to the coefficients,
 * the command channel and the session's errors. It also adds three buttons that send commands to
 * the session.
 */
package org.galtalin.crystal.presentation.game

import android.widget.LinearLayout
import kotlinx.coroutines.flow.receiveAsFlow
import moneyformat.BetAmountFormatter
import org.galtalin.core.domain.BaseGameCommand
import org.galtalin.core.domain.ClearGameCommand
import org.galtalin.core.presentation.WheelCrystalRouletteFragment
import org.galtalin.core.presentation.gameViewModel
import org.galtalin.crystal.data.repositories.CrystalRepository
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesType

class CrystalFragment : WheelCrystalRouletteFragment(OneXGamesType.CRYSTAL) {
    val viewModel by gameViewModel(OneXGamesType.CRYSTAL) { component, session ->
        val backend = component.wheelCrystalRouletteBackend
        CrystalGameViewModel(session, CrystalRepository(session, backend, component.tokenDataSource::getToken, component.appSettingsProvider::getLanguage))
    }

    override fun LinearLayout.build() {
        // Each coefficient entry becomes its key followed by its values joined with "/", and
        // entries are joined with commas; null coefficients give null text.
        text(viewModel.coeffs) { it?.coeffs?.entries?.joinToString(prefix = "Coefficients: ") { (type, list) -> "$type ${list.joinToString("/")}" } }
        // receiveAsFlow takes events off the channel, so each event shown here is consumed and no
        // other collector sees it.
        text(viewModel.commandChannel.receiveAsFlow()) { event ->
            when (event) {
                // The crystals land at once: their animation ends here.
                is GamePlayedEvent -> "x${event.result.coefficient}".also { viewModel.onGameFinished() }
                is GameFinishedEvent -> "Win: ${BetAmountFormatter.format(event.finsum)}"
                else -> event
            }
        }
        text(viewModel.errorHandlerUseCase.errors) { errorText(it) }
        // mapOf keeps insertion order, so the buttons appear as Play, New game, Clear.
        mapOf("Play" to BaseGameCommand.PlayGameCommand, "New game" to BaseGameCommand.StartGameIfPossibleCommand, "Clear" to ClearGameCommand)
            .forEach { (title, command) -> button(title) { viewModel.gameCommandUseCase(command) } }
    }
}
