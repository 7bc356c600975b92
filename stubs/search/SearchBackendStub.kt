// Stand-in for the betting platform's search backend: sport events (live and line) found by text,
// the top events for a blank text (the seed's games), and casino providers by name, a page at a time.
package stubs.search

import org.galtalin.search.impl.data.*
import stubs.seed.Seed

class SearchBackendStub(private val seed: Seed) : SportSearchApi {
    val brands = MutableList(15) { "Provider ${it + 1}" }
    var error: Throwable? = null
    val requests = mutableListOf<Pair<String, Boolean>>()

    override suspend fun searchGames(query: String, live: Boolean, language: String, count: Int): List<SearchGame> {
        requests += query to live
        error?.let { throw it }
        return seed.line().filter { it.live == live && !seed.isCyber(it.sportId) && it.title.contains(query, ignoreCase = true) }.take(count).map { SearchGame(it.id, it.title, it.live) }
    }

    override suspend fun searchBrands(query: String, page: Int, pageSize: Int): List<String> =
        brands.filter { it.contains(query, ignoreCase = true) }.drop(page * pageSize).take(pageSize)
}
