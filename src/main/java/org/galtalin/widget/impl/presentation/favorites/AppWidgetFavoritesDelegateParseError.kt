/*
 * Routes a failed favorites load into widget state: auth failures show AuthRequired and later
 * trigger notifyUpdate, while other errors go to errorHandler and show EmptyGames.
 */
package org.galtalin.widget.impl.presentation.favorites

import kotlinx.coroutines.delay
import org.galtalin.onexcore.data.errors.UserAuthException
import org.galtalin.widget.impl.presentation.base.game.AuthRequired
import org.galtalin.widget.impl.presentation.base.game.EmptyGames

internal suspend fun AppWidgetFavoritesDelegate.parseError(error: Throwable) {
    if (error is UserAuthException) {
        stateFlow.tryEmit(AuthRequired)
        // Retry after the user has had time to log in
        delay(30000)
        // Skipped if the coroutine is cancelled during the 30-second delay, since delay then
        // throws.
        notifyUpdate()
    } else {
        errorHandler(error)
        stateFlow.tryEmit(EmptyGames)
    }
}
