/*
 * Function object that forwards any throwable to the view model's error handler, together with a
 * details error callback built from the same view model.
 */
package org.galtalin.cyber.section.impl.discipline.presentation.details.screen

internal class ChampFavoriteErrorHandler(private val receiver: DisciplineDetailsViewModel) :
    (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        receiver.errorHandler.handleError(error, DisciplineDetailsErrorCallback(receiver, 0))
    }
}
