package limits

data class LimitItem(val amount: Int, val isFixed: Boolean)

data class LimitsUiState(val currencyName: String = "", val limits: List<LimitItem> = emptyList(), val selectedAmount: Int? = null)
