package org.galtalin.search.impl.data

data class SearchGame(val id: Long, val name: String, val live: Boolean)

/** The search backend: sport events by text (top events for a blank text) and casino providers by name, a page at a time. */
interface SportSearchApi {
    suspend fun searchGames(query: String, live: Boolean, language: String, count: Int): List<SearchGame>

    suspend fun searchBrands(query: String, page: Int, pageSize: Int): List<String>
}
