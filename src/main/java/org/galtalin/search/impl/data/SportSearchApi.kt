/*
 * Search endpoints: games by query, live flag, language and count, and brand names fetched by page
 * index and page size.
 */
package org.galtalin.search.impl.data

data class SearchGame(val id: Long, val name: String, val live: Boolean)

interface SportSearchApi {
    suspend fun searchGames(query: String, live: Boolean, language: String, count: Int): List<SearchGame>

    suspend fun searchBrands(query: String, page: Int, pageSize: Int): List<String>
}
