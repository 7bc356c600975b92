/*
 * A request body holding a country id, a language and a set of game ids.
 */
package request

data class GamesPreviewRequest(
    val countryId: Int,
    val lng: String,
    val gameIds: Set<Long>,
)
