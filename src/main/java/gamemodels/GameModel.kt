/*
 * Makes games.GameModel usable under this package's name.
 */
package gamemodels

typealias GameModel = games.GameModel
