/*
 * Adds the clicked game's id to the favorites use case holder.
 */
package org.galtalin.games_section.feature.games_slider.impl.presentation.delegates

internal suspend fun OneXGameCardViewModelDelegateImpl.addLastAction(
    gameId: Long,
) {
    favoritesUseCaseHolder.add(gameId)
}
