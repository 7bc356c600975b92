/*
 * The outcome of a favourite change: in progress, or failed with its error.
 */
package org.galtalin.favorites.impl.presentation.events

sealed interface DomainResultState {
    object Progress : DomainResultState

    data class Failure(val error: Throwable) : DomainResultState
}
