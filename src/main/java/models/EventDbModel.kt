package models

/** A bet event of the events dictionary (for example "Win 1" of group 1X2). */
data class EventDbModel(val name: String, val type: Int, val groupId: Long, val id: Long)

/** A group of bet events (a market such as 1X2 or Total). */
data class EventGroupDbModel(val id: Long, val name: String)
