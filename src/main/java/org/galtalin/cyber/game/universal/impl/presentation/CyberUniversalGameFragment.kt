/*
 * Shows a universal game in Compose: the opponents' names, a list of text rows built by delegates
 * and, for four disciplines, a drawn field. The view model is created from the game id and sport
 * id in the arguments and the api from the app component; it polls the game, and each new state
 * recomposes the screen. Each delegate pairs a condition and an inflater with a lambda that turns
 * its item type into one line of text, mostly through duel. board and cricketState turn raw
 * response fields into the models the tic-tac-toe board and the cricket field take.
 */
package org.galtalin.cyber.game.universal.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import cyberpokermodel.CyberPokerItem
import dartslivemodel.DartsLiveItem
import dicemodel.CyberDiceItem
import dicepokermodel.DicePokerItem
import durakmodel.CyberDurakItem
import fatalfurymodel.FatalFuryStatisticsItem
import model.CardModel
import model.ShotCardModel
import org.galtalin.client1.appComponent
import org.galtalin.cyber.game.universal.impl.data.UniversalGameStatus
import org.galtalin.cyber.game.universal.impl.data.UniversalGameType.*
import org.galtalin.cyber.game.universal.impl.presentation.card_basketball.component.CardBasketball
import org.galtalin.cyber.game.universal.impl.presentation.card_cricket.model.CardCricketGameAnimationStateUiModel
import org.galtalin.cyber.game.universal.impl.presentation.card_cricket.view.CardCricketField
import org.galtalin.cyber.game.universal.impl.presentation.cyberpoker.CyberPokerInflater
import org.galtalin.cyber.game.universal.impl.presentation.cyberpoker.CyberPokerItemCondition
import org.galtalin.cyber.game.universal.impl.presentation.dartslive.DartsLiveInflater
import org.galtalin.cyber.game.universal.impl.presentation.dartslive.DartsLiveItemCondition
import org.galtalin.cyber.game.universal.impl.presentation.dice.CyberDiceInflater
import org.galtalin.cyber.game.universal.impl.presentation.dice.CyberDiceItemCondition
import org.galtalin.cyber.game.universal.impl.presentation.dicepoker.DicePokerInflater
import org.galtalin.cyber.game.universal.impl.presentation.dicepoker.DicePokerItemCondition
import org.galtalin.cyber.game.universal.impl.presentation.durak.CyberDurakInflater
import org.galtalin.cyber.game.universal.impl.presentation.durak.CyberDurakItemCondition
import org.galtalin.cyber.game.universal.impl.presentation.fatal_fury.FatalFuryStatisticsInflater
import org.galtalin.cyber.game.universal.impl.presentation.fatal_fury.FatalFuryStatisticsItemCondition
import org.galtalin.cyber.game.universal.impl.presentation.goldrush.view.GoldRushField
import org.galtalin.cyber.game.universal.impl.presentation.tennis.SyntheticTennisStatisticHeaderInflater
import org.galtalin.cyber.game.universal.impl.presentation.tennis.SyntheticTennisStatisticHeaderIsForViewType
import org.galtalin.cyber.game.universal.impl.presentation.tennis.SyntheticTennisStatisticInflater
import org.galtalin.cyber.game.universal.impl.presentation.tennis.SyntheticTennisStatisticIsForViewType
import org.galtalin.cyber.game.universal.impl.presentation.tic_tac_toe.CellValueUiModel
import org.galtalin.cyber.game.universal.impl.presentation.tic_tac_toe.game_field.TicTacToeInflater
import org.galtalin.cyber.game.universal.impl.presentation.tic_tac_toe.game_field.TicTacToeIsForViewType
import org.galtalin.cyber.game.universal.impl.presentation.tic_tac_toe.game_field.component.TicTacToeBoard
import org.galtalin.statistic.common.presentation.DelegateList
import org.galtalin.statistic.common.presentation.textDelegate
import tennisstats.PlayersDuelViewModel
import tennisstats.ShowTestBannerToggled
import tictactoe.ErrorMessageEvent

class CyberUniversalGameFragment : Fragment() {
    /**
     * The initializer runs only when no view model exists for this fragment. It needs arguments
     * holding both keys, as CyberUniversalGameScreen sets them.
     */
    val viewModel: CyberUniversalGameViewModel by viewModels {
        viewModelFactory {
            initializer {
                CyberUniversalGameViewModel(
                    requireArguments().getLong(GAME_ID),
                    requireArguments().getLong(SPORT_ID),
                    requireContext().appComponent.cyberUniversalModule.api,
                )
            }
        }
    }

    /**
     * The item types here are the ones the view model builds for each discipline.
     */
    private val delegates = arrayOf(
        textDelegate<CyberPokerItem>(CyberPokerItemCondition(), CyberPokerInflater::invoke) { duel("Poker", it.opponents, it.score, it.hands) },
        textDelegate<DartsLiveItem>(DartsLiveItemCondition(), DartsLiveInflater::invoke) { duel("Darts", it.opponents, it.score, it.hands) },
        textDelegate<CyberDiceItem>(CyberDiceItemCondition(), CyberDiceInflater::invoke) { duel("Dice", it.opponents, it.score, it.hands) },
        textDelegate<DicePokerItem>(DicePokerItemCondition(), DicePokerInflater::invoke) { duel("Dice poker", it.opponents, it.score, it.hands) },
        textDelegate<CyberDurakItem>(CyberDurakItemCondition(), CyberDurakInflater::invoke) { duel("Durak", it.opponents, it.score, it.hands) },
        textDelegate<FatalFuryStatisticsItem>(FatalFuryStatisticsItemCondition(), FatalFuryStatisticsInflater::invoke) {
            // Rounds stand in for the score, and each health value becomes its own hand: health 80
            // and 35 gives "Fatal Fury: A 1 : 2 B | 80% | 35%".
            duel("Fatal Fury", it.opponents, it.rounds, it.health.map { health -> listOf("$health%") })
        },
        textDelegate<PlayersDuelViewModel>(SyntheticTennisStatisticHeaderIsForViewType(), SyntheticTennisStatisticHeaderInflater) { "${it.first} - ${it.second}" },
        textDelegate<ShowTestBannerToggled>(SyntheticTennisStatisticIsForViewType(), SyntheticTennisStatisticInflater) { "${it.first} ${it.title} ${it.second}" },
        textDelegate<ErrorMessageEvent>(TicTacToeIsForViewType(), TicTacToeInflater) { duel("Tic-tac-toe", it.opponents, it.score, emptyList()) },
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ComposeView(requireContext()).apply {
        setContent {
            // Before the first successful poll, state is null and only the loading text is drawn.
            val state = viewModel.state.collectAsState().value ?: return@setContent Text("Loading")
            val game = state.game
            // LIVE and PAUSE both count as live; a finished game turns animations off.
            val live = game.status != UniversalGameStatus.FINISHED
            Column {
                Text(game.opponents.joinToString(" - "))
                DelegateList(state.items, *delegates)
                when (state.type) {
                    // An empty hand is a hidden card; otherwise the first number is the value and
                    // the second a per cent made into a fraction, so [7, 45] becomes value 7 and
                    // 0.45f. Each non-empty hand needs two numbers.
                    CARD_BASKETBALL -> CardBasketball(
                        game.hands.map { if (it.isEmpty()) CardModel.Hidden else ShotCardModel(it[0], it[1] / 100f) },
                        animationDisabled = !live,
                    )
                    // The view model sets cricketHand whenever the type is card cricket, which the
                    // non-null assertion relies on.
                    CARD_CRICKET -> CardCricketField(state.cricketHand!!, cricketState(game.status, game.score))
                    // The first hand's two numbers are the cube and the extra cube.
                    GOLD_RUSH -> GoldRushField(game.field, game.hands[0][0], game.hands[0][1])
                    TIC_TAC_TOE -> TicTacToeBoard(board(game.field), game.lastRound, animate = live)
                    else -> {}
                }
            }
        }
    }

    /**
     * Needs at least two opponents and two scores. For example, Dice with A and B, score 3 and 1
     * and hands [4, 6] and [2] gives "Dice: A 3 : 1 B | 4 6 | 2".
     */
    private fun duel(title: String, opponents: List<String>, score: List<Int>, hands: List<List<Any>>) =
        "$title: ${opponents[0]} ${score[0]} : ${score[1]} ${opponents[1]}" + hands.joinToString("") { " | " + it.joinToString(" ") }

    /**
     * Pause and live are checked first; a finished game goes to the first opponent only on a
     * strictly higher score, so a tie of 10 and 10 yields SECOND_OPPONENT_WIN.
     */
    private fun cricketState(status: UniversalGameStatus, score: List<Int>) = when {
        status == UniversalGameStatus.PAUSE -> CardCricketGameAnimationStateUiModel.PAUSE
        status == UniversalGameStatus.LIVE -> CardCricketGameAnimationStateUiModel.IN_PROGRESS
        score[0] > score[1] -> CardCricketGameAnimationStateUiModel.FIRST_OPPONENT_WIN
        else -> CardCricketGameAnimationStateUiModel.SECOND_OPPONENT_WIN
    }

    /** The board by rows, with the cells of a full row, column or diagonal of one mark marked winning. */
    private fun board(field: List<Int>): Map<Int, List<CellValueUiModel>> {
        // A line wins when its first cell is not empty and all three cells equal it; the winning
        // lines flatten into one set of cell indices. For example, field [1,1,1,0,2,2,0,0,0] gives
        // {0, 1, 2}.
        val winning = WIN_LINES.filter { line -> field[line[0]] != 0 && line.all { field[it] == field[line[0]] } }.flatten().toSet()
        // Expects nine cells valued 0 to 2. Index divided by 3 is the row, so cells 3 to 5 form
        // row 1, and MARKS turns 0, 1, 2 into empty, X and O.
        return field.indices.groupBy { it / 3 }.mapValues { (_, cells) ->
            cells.map { CellValueUiModel(MARKS[field[it]], it in winning) }
        }
    }

    companion object {
        /**
         * Keys of the arguments bundle.
         */
        const val GAME_ID = "gameId"
        const val SPORT_ID = "sportId"
        private val MARKS = listOf("", "X", "O")
        /**
         * Three rows, three columns and two diagonals of the 3x3 grid, indexed row by row.
         */
        private val WIN_LINES = listOf(
            listOf(0, 1, 2), listOf(3, 4, 5), listOf(6, 7, 8), listOf(0, 3, 6),
            listOf(1, 4, 7), listOf(2, 5, 8), listOf(0, 4, 8), listOf(2, 4, 6),
        )
    }
}
