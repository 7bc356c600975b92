/*
 * Builds a click action for a game and registers it with the store. The action is enabled or
 * disabled by the game's open setting. The click later runs onWebGameClicked in a view model
 * coroutine, and any failure is routed to onWebGameClickedError.
 */
package org.galtalin.games_section.feature.games_slider.impl.presentation.delegates

import actionconfig.ActionConfigBuilder
import actionconfig.ClickAction

import actions.ActionsBuilder

import androidx.lifecycle.viewModelScope

import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGameIds
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon
import org.galtalin.ui_core.utils.launchSafely

internal suspend fun OneXGameCardViewModelDelegateImpl.openGame(typeValue: OneXGamesTypeCommon) {
    val isOpenGame = gameSettingsUseCaseHolder.get(OneXGameIds.id(typeValue))
    val store = storeProvider.get()
    val builder = ActionsBuilder(store)
    // The click action launches the web game opening flow
    val action = builder.add(
        ClickAction {
            // The cast runs only at click time and throws for non-web types. onItemClick calls
            // openGame only for web types.
            val gameType = typeValue as OneXGamesTypeCommon.OneXGamesTypeWeb
            launchSafely(
                scope = viewModel.viewModelScope,
                onError = { onWebGameClickedError(it) },
                coroutineDispatcher = dispatchers.default()
            ) {
                onWebGameClicked(gameType)
            }
        }
    ).second
    val config = ActionConfigBuilder()
    // The open setting is read once, before the action is built, so a later change does not update
    // this config.
    config.enabled = isOpenGame
    action.config = config.build()
    // Each collected action is dispatched with its own config, so the config must be set before
    // this loop.
    builder.actions.forEach { item ->
        builder.store.dispatch(item.config, item.action)
    }
}
