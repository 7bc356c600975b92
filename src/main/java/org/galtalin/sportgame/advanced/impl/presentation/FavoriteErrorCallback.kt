package org.galtalin.sportgame.advanced.impl.presentation

import ys2.ErrorHandler

/** Обработчик ошибки добавления/удаления из избранного: вызывает [ErrorHandler] с CheckGeoItem. */
internal class FavoriteErrorCallback(private val viewModel: GameAdvancedViewModel) {
    operator fun invoke(error: Throwable) {
        // Every favorite error goes to the same handler with a CheckGeoItem for this view model.
        viewModel.errorHandlerProvider.handle(error, CheckGeoItem(viewModel, 2))
    }
}
