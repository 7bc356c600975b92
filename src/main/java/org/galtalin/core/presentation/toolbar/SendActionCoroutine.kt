/*
 * Forwards a toolbar action to the view model's actionFlow through a suspending emit.
 */
package org.galtalin.core.presentation.toolbar

internal suspend infix fun OnexGamesToolbarViewModel.sendActionCoroutine(event: ToolbarAction) = actionFlow.emit(event)
