package org.galtalin.sportgame.advanced.impl.presentation

/** Shows the error of a favourite toggle as the screen's message. */
internal class CheckGeoItem(private val viewModel: GameAdvancedViewModel, private val tag: Int) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.messageFlow.tryEmit(Message(error.message ?: error.javaClass.simpleName))
    }
}
