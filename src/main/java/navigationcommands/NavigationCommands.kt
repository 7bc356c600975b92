/*
 * Gives the game action handler two more names in this package.
 */
package navigationcommands

typealias GameActionHandler = gameactions.GameActionHandler

typealias RunCommand = gameactions.GameActionHandler
