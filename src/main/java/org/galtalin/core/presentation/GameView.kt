/*
 * Builds plain code-made game screens and ties them to one shared GameSession. gameSession stores
 * the session in a ViewModel held by the fragment. The game and every panel view model made
 * through gameViewModel or the games-core factory therefore get the same session, command bus and
 * state. gamePanels builds the balance, bet, end-game and rules controls and collects their flows
 * in the view lifecycle scope. It also sends routed commands back onto the bus.
 */
package org.galtalin.core.presentation

import android.view.View
import android.widget.*
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import formatting.BetAmountFormatter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.galtalin.client1.appComponent
import org.galtalin.client1.di.AppComponent
import org.galtalin.core.domain.GameCommand
import org.galtalin.core.domain.GameSession
import org.galtalin.core.presentation.balance.OnexGameBalanceViewModel
import org.galtalin.core.presentation.end_game.OnexGameEndGameViewModel
import org.galtalin.core.presentation.menu.bet.OnexGameDelayBetViewModel
import org.galtalin.core.presentation.menu.bet.bet_button.delay.OnexGameDelayBetButtonViewModel
import org.galtalin.core.presentation.toolbar.OnexGamesToolbarViewModel
import org.galtalin.onexcore.utils.ValueType
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesType

/** A plain game screen: the game's [lines], a button for each of its [controls], then its [views]. */
fun Fragment.gameView(lines: Flow<String>, vararg controls: Pair<String, () -> Unit>, views: List<View> = emptyList()): View {
    val info = TextView(requireContext())
    // Each emitted line replaces the text. Collection ends with the view lifecycle, so a recreated
    // view starts a fresh collector.
    viewLifecycleOwner.lifecycleScope.launch { lines.collect { info.text = it } }
    return LinearLayout(requireContext()).apply {
        orientation = LinearLayout.VERTICAL
        addView(info)
        controls.forEach { (title, click) -> button(title, click) }
        views.forEach(::addView)
    }
}

private fun LinearLayout.button(title: String, click: () -> Unit) = addView(Button(context).apply { text = title; setOnClickListener { click() } })

/** Keeps a game screen's session as long as its view models. */
class GameSessionHolder(val session: GameSession) : ViewModel()

/** The screen's own [GameSession], which its game and its panels share. */
fun Fragment.gameSession(type: OneXGamesType) = ViewModelProvider(this, viewModelFactory {
    // The holder is created only once per fragment store, and later calls reuse it. All callers
    // therefore share one session, and it survives view recreation.
    initializer { GameSessionHolder(requireContext().appComponent.gamesCore.openGame(type.gameId, 1.0, 100.0)) }
})[GameSessionHolder::class.java].session

/**
 * Lazy delegate: the view model, and the session if it is still missing, are created on first
 * access, which needs an attached context.
 */
inline fun <reified VM : ViewModel> Fragment.gameViewModel(type: OneXGamesType, noinline create: (AppComponent, GameSession) -> VM) =
    viewModels<VM> { viewModelFactory { initializer { create(requireContext().appComponent, gameSession(type)) } } }

/** The stake that the bet panel of [type] has checked, null where its checks don't let it be added. */
fun Fragment.checkedStake(type: OneXGamesType): Double? {
    // The same owner and factory as gamePanels, so this returns the bet view model the screen
    // already uses, or creates it if absent.
    val panels = ViewModelProvider(this, requireContext().appComponent.gamesCore.viewModelFactory(gameSession(type)))
    return panels[OnexGameDelayBetViewModel::class.java].stageState.value.takeIf { it.isAddValue }?.koefAdd
}

/**
 * The core panels on the screen's session: the balance with its accounts, the bet (sum, double, half, place bet), the end
 * game and the toolbar's rules; [route] hands a panel's command on to the game as the game's own command.
 */
fun Fragment.gamePanels(type: OneXGamesType, bet: Boolean = true, endGame: Boolean = true, route: (GameCommand) -> GameCommand? = { null }): View {
    val session = gameSession(type)
    val component = requireContext().appComponent
    val panels = ViewModelProvider(this, component.gamesCore.viewModelFactory(session))
    val balance = panels[OnexGameBalanceViewModel::class.java]
    val toolbar = panels[OnexGamesToolbarViewModel::class.java]
    val scope = viewLifecycleOwner.lifecycleScope
    // Every command on the bus passes through route, and a non-null result is sent back onto the
    // same bus. route must therefore return null for the commands it produces, because those reach
    // this collector too.
    scope.launch { session.gameCommandUseCase.observeCommand().collect { command -> route(command)?.let(session.gameCommandUseCase::invoke) } }
    return LinearLayout(requireContext()).apply {
        orientation = LinearLayout.VERTICAL
        val account = TextView(context).also(::addView)
        val accounts = LinearLayout(context).also(::addView)
        // A null balance shows empty text; otherwise the name and the money, formatted with the
        // currency symbol.
        scope.launch { balance.balance.collect { account.text = it?.run { "Account: $name, ${BetAmountFormatter.format(money, currencySymbol, ValueType.AMOUNT)}" } } }
        scope.launch {
            // Rebuilt on each emission: the old buttons are removed and one button is added per
            // balance. Each button applies that balance to the panel, the session and the bus.
            component.balanceRepository.balancesFlow.collect { list ->
                accounts.removeAllViews()
                list.forEach { accounts.button("Use ${it.name}") { balance.applyBalanceChange(it) } }
            }
        }
        if (bet) {
            val stake = panels[OnexGameDelayBetViewModel::class.java]
            val sum = EditText(context).apply { hint = "Stake" }.also(::addView)
            // Ignores text already equal to betSumText, so the echo from the collector below
            // doesn't call onBetSumChanged again.
            sum.doAfterTextChanged { if ("$it" != stake.betSumText.value) stake.onBetSumChanged("$it") }
            // Sets the field only when the text differs. setText triggers the watcher above, whose
            // equality check then ignores it.
            scope.launch { stake.betSumText.collect { if ("${sum.text}" != it) sum.setText(it) } }
            // Seeds the stake from the panel state while no bet sum is set. Example: betSum 0.0
            // and amount 5.0 sends "5.0".
            scope.launch { stake.stateFlow.collect { if (session.betSum == 0.0 && it.amount > 0) stake.onBetSumChanged("${it.amount}") } }
            button("Double") { stake.onDoubleClicked() }
            button("Half") { stake.onHalfClicked() }
            // The bet is placed only while the bet panel's stage allows adding the value.
            button("Place bet") { if (stake.stageState.value.isAddValue) panels[OnexGameDelayBetButtonViewModel::class.java].onBetClicked() }
        }
        if (endGame) {
            val end = panels[OnexGameEndGameViewModel::class.java]
            button("Play again") { end.onPlayAgainClicked() }
            button("Top up") { end.onReplenishClicked() }
        }
        button("Rules") { toolbar.onRulesClicked() }
    }
}
