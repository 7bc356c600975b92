/*
 * List cell identified by a player id.
 */
package model

data class PlayerCellItem(val id: String)
