/*
 * Line-up loading state: loading and error flags, and the model, which is null when nothing is
 * loaded.
 */
package lineupui

import lineupdomain.LineUpModel

data class LineUpUiState(val isLoading: Boolean = false, val isError: Boolean = false, val statistic: LineUpModel? = null)
