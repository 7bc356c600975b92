/*
 * Maintenance screen states: an error with its code and message, or nothing.
 */
package org.galtalin.prophylaxis.impl.prophylaxis.presentation

sealed interface ProphylaxisUiState {
    data class Error(val code: Int, val message: String) : ProphylaxisUiState

    data object Empty : ProphylaxisUiState
}
