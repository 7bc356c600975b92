/*
 * Request body that sends new values for limits, each with its currency.
 */
package limitsrequest

data class LimitItem(val limitId: Int, val value: Int, val currency: String)

data class LimitsRequest(val limits: List<LimitItem>)
