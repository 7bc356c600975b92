/*
 * A sport by id and name, an empty placeholder with id 0, and a suspending lookup by ids.
 */
package sportmodels

data class Sport(val id: Long, val name: String)

object SportFactory {
    fun empty() = Sport(0, "")
}

fun interface SportDictionaryProvider {
    suspend fun getSports(ids: List<Long>): List<Sport>
}
