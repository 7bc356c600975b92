// Stand-in for the betting platform's search backend: sport events (live and line) found by text,
// the top events for a blank text, and casino providers by name, a page at a time; kept in memory.
package stubs.search

import org.galtalin.search.impl.data.*

class SearchBackendStub : SportSearchApi {
    val games = mutableListOf(
        SearchGame(1, "Arsenal - Chelsea", true),
        SearchGame(2, "Real Madrid - Barcelona", true),
        SearchGame(3, "Liverpool - Everton", false),
        SearchGame(4, "Bayern - Dortmund", false),
        SearchGame(5, "Djokovic - Alcaraz", false),
    )
    val brands = MutableList(15) { "Provider ${it + 1}" }
    var error: Throwable? = null
    val requests = mutableListOf<Pair<String, Boolean>>()

    override suspend fun searchGames(query: String, live: Boolean, language: String, count: Int): List<SearchGame> {
        requests += query to live
        error?.let { throw it }
        return games.filter { it.live == live && it.name.contains(query, ignoreCase = true) }.take(count)
    }

    override suspend fun searchBrands(query: String, page: Int, pageSize: Int): List<String> =
        brands.filter { it.contains(query, ignoreCase = true) }.drop(page * pageSize).take(pageSize)
}
