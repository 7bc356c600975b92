package org.galtalin.swipex.impl.data

class SportWithChampsResponse(
    val sportId: Long,
    val sportName: String,
    val subSportId: Long,
    val subSportName: String,
    val champsCount: Int,
    val selected: Boolean,
    val isCyber: Boolean,
    val imageUrl: String,
    val champs: List<Champ>,
) {
    class Champ(val id: Long, val name: String, val image: String, val sportId: Long, val subSportId: Long, val selected: Boolean)
}

class SwipexEvent(val id: Long, val champId: Long, val title: String, val coef: Double, val blocked: Boolean)

class SwipexMarket(val id: Long, val name: String, val type: Int)

interface SwipexApi {
    suspend fun getSportsWithChamps(token: String): List<SportWithChampsResponse>

    suspend fun events(champIds: List<Long>): List<SwipexEvent>

    suspend fun market(id: Long): SwipexMarket

    suspend fun groupName(groupId: Long): String

    suspend fun placeBet(token: String, eventId: Long, sum: Double): Boolean
}
