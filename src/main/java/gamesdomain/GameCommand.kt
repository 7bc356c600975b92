/*
 * Declares a sealed command type, extending the core GameCommand, with one singleton.
 */
package gamesdomain

sealed interface GameCommand : org.galtalin.core.domain.GameCommand {
    data object GameCommandLite : GameCommand
}
