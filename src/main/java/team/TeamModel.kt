/*
 * A team given by id and name.
 */
package team

data class TeamModel(val id: Long, val name: String)
