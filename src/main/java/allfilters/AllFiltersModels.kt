/*
 * Two sealed hierarchies for the all-filters screen: side effects it emits and events it receives.
 * Because both are sealed, a when over either one must cover every case.
 */
package allfilters

sealed interface AllFiltersSideEffect

data object DismissSideEffect : AllFiltersSideEffect

data class HistoryDateFilterResult(val historyFilterRequestKey: String) : AllFiltersSideEffect

data class ShowPeriodDatePicker(val start: Long, val end: Long) : AllFiltersSideEffect

data object SelectedDateResult : AllFiltersSideEffect

sealed interface AllFiltersEvent

/**
 * Despite its name, this implements AllFiltersEvent, not AllFiltersSideEffect.
 */
data object ResetSideEffect : AllFiltersEvent

data object CloseClicked : AllFiltersEvent

data object PeriodClicked : AllFiltersEvent

data class DateTypeClicked(val key: String) : AllFiltersEvent

data class PeriodSelected(val start: Long, val end: Long) : AllFiltersEvent
