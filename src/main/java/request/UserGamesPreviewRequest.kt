/*
 * Holds a user id, a language, a country id and a set of game ids.
 */
package request

data class UserGamesPreviewRequest(
    val userId: Long,
    val lng: String,
    val countyId: Int,
    val gameIds: Set<Long>,
)
