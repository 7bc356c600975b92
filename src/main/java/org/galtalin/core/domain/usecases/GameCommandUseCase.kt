package org.galtalin.core.domain.usecases

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.galtalin.core.domain.GameCommand

/**
 * The command bus of a game screen: the game and its panels (balance, bet menu, options, end
 * game, toolbar) send commands here and each observes every command sent.
 */
class GameCommandUseCase {
    private val commands = MutableSharedFlow<GameCommand>(extraBufferCapacity = 256)

    operator fun invoke(command: GameCommand) {
        commands.tryEmit(command)
    }

    fun execute(command: GameCommand) = invoke(command)

    fun addCommand(command: GameCommand) = invoke(command)

    fun observeCommand(): Flow<GameCommand> = commands.asSharedFlow()
}
