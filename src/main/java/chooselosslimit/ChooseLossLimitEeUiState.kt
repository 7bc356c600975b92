/*
 * UI state for choosing a loss limit, plus two marker objects.
 */
package chooselosslimit

data class ChooseLossLimitEeUiState(val value: Int = 0, val currency: String = "", val isLoading: Boolean = false, val error: String = "")

object CloseErrorSnackbar

object GoBackWithLimitPrefsUpdate
