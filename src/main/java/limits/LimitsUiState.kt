/*
 * Limits screen state; each item's value equals its amount unless set apart.
 */
package limits

data class LimitItem(val amount: Int = 0, val isFixed: Boolean = false, val value: Int = amount, val limitType: Int = 0)

data class LimitsUiState(val currencyName: String = "", val limits: List<LimitItem> = emptyList(), val selectedAmount: Int? = null)
