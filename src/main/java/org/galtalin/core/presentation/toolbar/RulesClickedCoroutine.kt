/*
 * Opens the rules screen for the current game once the guard allows it. The min and max bets are
 * formatted with the currency symbol and passed as substitution variables, together with the
 * game's rules id. The navigation is queued in a command buffer built from the router, and then
 * every queued command is run.
 */
package org.galtalin.core.presentation.toolbar

import formatting.BetAmountFormatter
import org.galtalin.aggregator.game.impl.gameslist.presentation.GamesListPresentationUtils
import org.galtalin.onexcore.utils.ValueType
import org.galtalin.rules.api.presentation.models.RuleData
import resources.RulesIds

internal suspend fun OnexGamesToolbarViewModel.rulesClickedCoroutine() {
    // If the guard refuses, the function returns early, so nothing is read and no navigation
    // happens.
    if (!guard.canProceed()) return
    val gameType = this.gameType.value
    val minBetAmount = minBet.get()
    val maxBetAmount = maxBet.get()
    val balanceSymbol = balanceUseCase.getCurrencySymbol()
    val rulesId = gameType.getRulesId()
    val formattedMaxBet = BetAmountFormatter.format(maxBetAmount, balanceSymbol, ValueType.AMOUNT)
    val formattedMinBet = BetAmountFormatter.format(minBetAmount, balanceSymbol, ValueType.AMOUNT)
    // Each key starts with a literal dollar sign, escaped so that Kotlin does not read it as a
    // template; for example, $MAX_BET maps to the formatted maximum bet.
    val rulesVariables = mapOf(
        Pair("\$MAX_BET", formattedMaxBet),
        Pair("\$MIN_BET", formattedMinBet)
    )
    val commandBuffer = GamesListPresentationUtils.createCommandBuffer(router, router)
    commandBuffer.navigateTo(rulesNavigator.getRulesScreen(RuleData(rulesId, "", rulesVariables), RulesIds.rules))
    // Dispatch every command queued in the buffer to its executor.
    for (command in commandBuffer.commands) {
        commandBuffer.executor.execute(command.action, command.arguments)
    }
}
