/*
 * Builds the lucky wheel screen in code on top of WheelCrystalRouletteFragment and binds each view
 * to a flow of LuckyWheelGameViewModel through text(). The view model gets a repository over the
 * wheel backend and the token source. Its buttons call the view model's spin, prize and activate
 * actions.
 */
package org.galtalin.lucky_wheel.presentation.game

import android.view.View
import android.widget.LinearLayout
import org.galtalin.core.presentation.WheelCrystalRouletteFragment
import org.galtalin.core.presentation.gameViewModel
import org.galtalin.lucky_wheel.data.LuckyWheelRepository
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesType

class LuckyWheelFragment : WheelCrystalRouletteFragment(OneXGamesType.LUCKY_WHEEL, plays = false) {
    val viewModel by gameViewModel(OneXGamesType.LUCKY_WHEEL) { component, session ->
        val repository = LuckyWheelRepository(component.wheelCrystalRouletteBackend, component.tokenDataSource::getToken)
        LuckyWheelGameViewModel(session, repository, component.router, component.analytics::logEvent)
    }

    override fun LinearLayout.build() {
        // GONE takes the view out of the layout, so hidden rows leave no gap.
        fun visible(shown: Boolean) = if (shown) View.VISIBLE else View.GONE
        val spin = button("Spin") { viewModel.spin() }
        // Spin stays disabled until the factors have loaded.
        text(viewModel.factorsLoaded) { spin.isEnabled = it; null }
        // NONE shows the free-spin label; any other source shows the countdown from secondsLeft.
        text(viewModel.stageState) { if (it.screenSource == ScreenSource.NONE) "Free spin" else "Next free spin in ${it.secondsLeft} s" }
        text(viewModel.stageState) { visibility = visible(it.bonusVisible); "Bonus games on promotion" }
        text(viewModel.endAngleFlow) { "Wheel stopped at $it°" }
        // Does nothing when no prize is held.
        val activate = button("Activate") { viewModel.prize.value?.let(viewModel::activateClicked) }
        text(viewModel.prize) { won -> activate.visibility = visible(won != null); won?.let { "You won ${it.bonusType}" } }
        val bonuses = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }.also(::addView)
        // Rebuilt from scratch on each emission, so buttons from an earlier list never remain.
        text(viewModel.bonuses) { list ->
            bonuses.removeAllViews()
            list.forEach { item -> bonuses.button("Prize ${item.bonusType} ${item.freeBetSum} game ${item.gameTypeId}") { viewModel.prizeClicked(item) } }
            null
        }
        text(viewModel.errorHandlerUseCase.errors) { errorText(it) }
    }
}
