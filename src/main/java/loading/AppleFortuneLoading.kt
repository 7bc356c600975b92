/*
 * Two loading statuses, one that hides the loading indicator and one that signals loading.
 */
package loading

sealed interface LoadingStatus

data object HideLoading : LoadingStatus

data object LoadingEvent : LoadingStatus
