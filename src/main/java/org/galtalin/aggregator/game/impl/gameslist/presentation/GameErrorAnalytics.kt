package org.galtalin.aggregator.game.impl.gameslist.presentation

/** Reports the game screens' errors to analytics through [sink] (event, key, value). */
class GameErrorAnalytics(private val sink: (String, String, String) -> Unit) {
    val logger get() = this

    fun trackError(errorCode: Int, balanceId: Long) = sink("aggregator_game_error", "code_$errorCode", "$balanceId")

    fun track(balanceId: Int, errorCode: Int, balanceName: String) = sink("aggregator_balance_error", "code_$errorCode", "$balanceId $balanceName")

    fun log(functionName: String, message: String, scope: String) = sink("domain_error", "$scope.$functionName", message)
}
