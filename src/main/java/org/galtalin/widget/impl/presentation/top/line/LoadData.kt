/*
 * Loads top games once, passing each list to onGamesLoaded and any failure to handleLoadDataError.
 */
package org.galtalin.widget.impl.presentation.top.line

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

internal suspend fun BaseTopLineServiceDelegate.loadData() {
    prepareLoading()
    // Flags come from remoteConfig at call time; collect suspends until the flow completes or
    // fails.
    GameListFlow(
        topLiveGamesScenario.getGames(
            false,
            remoteConfig.value.isWidgetFavoritesEnabled,
            remoteConfig.value.isWidgetLiveFilterEnabled
        ),
        0
    )
        .onEach { list ->
            onGamesLoaded(list)
        }
        .catch { it ->
            handleLoadDataError(it)
        }
        .collect()
}
