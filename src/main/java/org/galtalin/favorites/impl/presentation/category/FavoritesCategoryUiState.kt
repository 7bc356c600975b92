package org.galtalin.favorites.impl.presentation.category

import uimodels.UiItem

sealed interface UiState

object LoadingUiState : UiState

data class ContentUiState(val list: List<UiItem>, val isSearch: Boolean) : UiState

/** The error screen, with the text of the empty state ([emptyState], a string id). */
data class ErrorUiState(val emptyState: Int) : UiState

/** The favourite category that the screen shows: the user's teams, or the championships. */
data class FavoritesCategoryScreenParams(val userId: Long, val teams: Boolean) {
    fun secureUserId() = userId
}
