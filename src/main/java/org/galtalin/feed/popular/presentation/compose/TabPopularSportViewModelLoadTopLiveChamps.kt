/*
 * Loader for top live champs; like the line loader, it just returns isTopChampsAvailable().
 */
package org.galtalin.feed.popular.presentation.compose

internal suspend fun TabPopularSportViewModel.loadTopLiveChamps(): Boolean =
    isTopChampsAvailable()
