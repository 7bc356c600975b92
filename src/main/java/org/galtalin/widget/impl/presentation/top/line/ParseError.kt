/*
 * Maps a load error to widget state, retrying after an auth failure.
 */
package org.galtalin.widget.impl.presentation.top.line

import kotlinx.coroutines.delay
import org.galtalin.onexcore.data.errors.UserAuthException
import org.galtalin.widget.impl.presentation.base.game.AuthRequired
import org.galtalin.widget.impl.presentation.base.game.EmptyGames

/**
 * Auth failures show AuthRequired and then reload; other errors show EmptyGames without retry.
 */
internal suspend fun BaseTopLineServiceDelegate.parseError(error: Throwable) {
    if (error !is UserAuthException) {
        gamesState.tryEmit(EmptyGames)
        return
    }
    gamesState.tryEmit(AuthRequired)
    // Retry after 30 seconds when authorization is required
    delay(30000L)
    // The coroutine stays suspended during the wait, so cancelling it drops the retry.
    reloadData()
}
