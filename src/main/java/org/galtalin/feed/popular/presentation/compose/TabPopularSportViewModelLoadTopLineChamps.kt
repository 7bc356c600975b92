/*
 * Loader for top line champs that returns isTopChampsAvailable() unchanged.
 */
package org.galtalin.feed.popular.presentation.compose

internal suspend fun TabPopularSportViewModel.loadTopLineChamps(): Boolean =
    isTopChampsAvailable()
