/*
 * Two flat rows: an event with its type and group id, and an event group with its name.
 */
package entities

data class EventEntity(val name: String, val type: Int, val groupId: Long, val id: Long)

data class EventGroupEntity(val id: Long, val name: String)
