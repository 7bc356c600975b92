package limits

/** An amount the user can pick for a limit; a fixed one is not shown as selected. */
data class LimitItem(val amount: Int, val isFixed: Boolean)

data class LimitsUiState(val currencyName: String = "", val limits: List<LimitItem> = emptyList(), val selectedAmount: Int? = null)
