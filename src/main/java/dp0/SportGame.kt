/*
 * Gives the games module's GameModel the local name SportGame, adding nothing.
 */
package dp0

typealias SportGame = games.GameModel
