/*
 * Loading and error flags for an aggregator game screen, both false by default, plus actions for
 * errors and payment.
 */
package aggregatorgame

data class AggregatorGameState(val isLoading: Boolean = false, val isError: Boolean = false)

object ShowErrorAction
data class ShowPaymentDialogAction(val balanceId: Long, val gameId: Long)
data class OpenPaymentScreenAction(val balanceId: Long, val gameId: Long)
