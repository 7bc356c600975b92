/*
 * Handles a champ favorite button click by passing the model unchanged to toggleChampFavorite,
 * suspending until it returns.
 */
package org.galtalin.feed.popular.presentation.udf

import models.ChampFavoriteModel

suspend fun PopularSportDelegateImpl.onChampFavoriteButtonClick(model: ChampFavoriteModel) {
    toggleChampFavorite(model)
}
