/*
 * Routes failures: an unauthorized or quiet-logout exception clears the level and stops loading in
 * the held state, while every other throwable goes to errorHandler with onError as callback.
 */
package org.galtalin.promotions.news.impl.presentation.levels

import org.galtalin.onexuser.domain.exceptions.QuietLogoutException
import org.galtalin.onexuser.domain.exceptions.UnauthorizedException
import kotlinx.coroutines.flow.update

internal fun LevelsViewModel.processException(e: Throwable) {
    when (e) {
        is UnauthorizedException, is QuietLogoutException -> stateHolder.b.update {
            it.copy(
                isLoading = false,
                level = null,
            )
        }

        else -> errorHandler.handle(e, ::onError)
    }
}
