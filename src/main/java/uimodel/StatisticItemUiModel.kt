/*
 * Models statistic list items: a header with a title, or a row with a title and two values.
 */
package uimodel

sealed interface StatisticItemUiModel

data class StatisticRowUiModel(val titleText: String, val firstValue: String, val secondValue: String) : StatisticItemUiModel

data class StatisticHeaderUiModel(val title: String) : StatisticItemUiModel
