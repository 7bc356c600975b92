package gamesdomain

sealed interface GameCommand : org.galtalin.core.domain.GameCommand {
    /** Asks the game's panels to load its bet factors. */
    data object GameCommandLite : GameCommand
}
