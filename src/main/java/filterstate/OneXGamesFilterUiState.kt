/*
 * The games filter screen's state, with defaults: category 0, no chips and no coefficients,
 * sorting by popularity and any coefficient. The holder starts from these defaults.
 */
package filterstate

import chipmodels.ChipUiModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.galtalin.games_list.features.games.filter.compose.models.GameCoefficientEnum
import org.galtalin.games_list.features.games.filter.compose.models.GameSortTypeEnum

data class OneXGamesFilterUiState(
    val categoryId: Int = 0,
    val filterTypes: List<ChipUiModel> = emptyList(),
    val coefficients: List<Double> = emptyList(),
    val gameSortTypeEnum: GameSortTypeEnum = GameSortTypeEnum.BY_POPULAR,
    val coefficientEnum: GameCoefficientEnum = GameCoefficientEnum.ANY,
)

class OneXGamesFilterStateHolder {
    /**
     * Exposed only as StateFlow, so callers can read b through this type but cannot set its value.
     */
    val b: StateFlow<OneXGamesFilterUiState> = MutableStateFlow(OneXGamesFilterUiState())
}
