/*
 * GameZip is another name for games.GameModel, not a new type.
 */
package zip

typealias GameZip = games.GameModel
