package uimodel

import kotlinx.collections.immutable.ImmutableList

/** What a statistic table shows: shimmers while loading, the rows, or the error. */
sealed interface StatisticComponentsState

data object StatisticShimmerState : StatisticComponentsState

data class StatisticContentState(val list: ImmutableList<StatisticItemUiModel>) : StatisticComponentsState

data class StatisticErrorState(val message: String) : StatisticComponentsState
