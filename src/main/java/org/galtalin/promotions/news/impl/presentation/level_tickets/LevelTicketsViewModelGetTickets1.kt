/*
 * Hands every throwable to errorHandler, passing onError as its callback.
 */
package org.galtalin.promotions.news.impl.presentation.level_tickets

internal fun LevelTicketsViewModel.processException(e: Throwable) {
    errorHandler.handle(e, ::onError)
}
