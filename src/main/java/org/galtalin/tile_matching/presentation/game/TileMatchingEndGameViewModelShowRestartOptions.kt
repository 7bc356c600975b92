/*
 * Builds the restart screen state after a round. It first ensures a nonzero bet, then takes the
 * first configured bonus, and finally writes bet, currency and bonus-win data into the state.
 */
package org.galtalin.tile_matching.presentation.game

import bonuses.BonusItem
import commands.PlayResult
import kotlinx.coroutines.flow.update
import org.galtalin.core.data.LuckyWheelBonusType
import org.galtalin.core.domain.StatusBetEnum
import org.galtalin.games_section.api.models.GameBonusType

internal suspend fun TileMatchingEndGameViewModel.showRestartOptions(
    command: PlayResult
) {
    // Проверяем текущую ставку и устанавливаем дефолтную, если она 0
    if (betUseCase() == 0.0) {
        betSetter(defaultBet.current())
    }

    // Получаем бонус из репозитория
    val bonusRepository = repositoryHolder.repository.componentRepository
    // With no bonuses configured, a placeholder with an empty name and type NOTHING is used.
    val bonus =
        bonusRepository.getTileMatchingDynamicParamsModel().bonuses.firstOrNull() ?: BonusItem(
            "",
            LuckyWheelBonusType.NOTHING
        )

    // Обновляем состояние вместе с валютой и рестарт опциями
    _state.update { currentState ->
        val currency = balanceCurrencyUseCase()
        // isBonusWin needs RETURN_HALF, a positive amount, and either a loss or a current bet
        // above the amount. For example, bet 10, amount 5 and status WIN give true. The update
        // lambda can rerun under contention, which repeats these use case calls.
        currentState.copy(
            bonusType = bonus.type,
            bonusName = bonus.name,
            betAmount = command.amount,
            currency = currency,
            isBonusWin = command.bonusType == GameBonusType.RETURN_HALF &&
                command.amount > 0.0 &&
                (command.status == StatusBetEnum.LOSE || betUseCase() > command.amount),
            currentBet = betUseCase()
        )
    }
}
