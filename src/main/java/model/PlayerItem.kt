/*
 * A player's id and display name.
 */
package model

data class PlayerItem(val playerId: String, val name: String)
