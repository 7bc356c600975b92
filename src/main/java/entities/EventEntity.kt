package entities

/** A row of the events table. */
data class EventEntity(val name: String, val type: Int, val groupId: Long, val id: Long)

/** A row of the event groups table. */
data class EventGroupEntity(val id: Long, val name: String)
