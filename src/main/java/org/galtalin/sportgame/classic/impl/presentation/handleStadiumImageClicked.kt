/*
 * Stores the tapped image position with its list, replacing any previous stadiumImages value.
 */
package org.galtalin.sportgame.classic.impl.presentation

internal suspend fun SportGameClassicViewModel.handleStadiumImageClicked(position: Int, imageList: List<String>) {
    stadiumImages.value = StadiumImages(position, imageList)
}
