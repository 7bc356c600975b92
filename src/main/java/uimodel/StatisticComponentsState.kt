/*
 * Models three statistic states: shimmer and error objects, and a content state carrying an
 * immutable item list.
 */
package uimodel

import kotlinx.collections.immutable.ImmutableList

sealed interface StatisticComponentsState

data object StatisticShimmerState : StatisticComponentsState

data class StatisticContentState(val list: ImmutableList<StatisticItemUiModel>) : StatisticComponentsState

data object StatisticErrorState : StatisticComponentsState
