package km0

/** The sports' names by id. */
fun interface SportDictionaryProvider {
    suspend fun getSportDictionary(): Map<Long, String>
}
