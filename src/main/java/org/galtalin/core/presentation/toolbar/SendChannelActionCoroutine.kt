/*
 * Forwards a toolbar channel action to channelActions through a suspending send call.
 */
package org.galtalin.core.presentation.toolbar

internal suspend infix fun OnexGamesToolbarViewModel.sendChannelActionCoroutine(event: ToolbarChannelAction) =
    channelActions.send(event)
