/*
 * Holds a fight's statistic components, which start as the shimmer state, plus an optional event
 * and images.
 */
package uimodel

data class FightStatisticUiState(
    val componentsList: StatisticComponentsState = StatisticShimmerState,
    val event: String? = null,
    val teamStatisticImages: List<String> = emptyList(),
)
