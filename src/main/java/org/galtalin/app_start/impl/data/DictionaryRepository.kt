package org.galtalin.app_start.impl.data

/** The dictionaries loaded at start: sports, events, event groups. */
class DictionaryRepository(private val api: AppStartApi, private val language: () -> String) {
    private val dictionaries = java.util.concurrent.ConcurrentHashMap<String, List<String>>()

    fun dictionary(name: String): List<String> = dictionaries[name].orEmpty()

    suspend fun loadSports() = load("sports")

    suspend fun loadEvents() = load("events")

    suspend fun loadEventGroups() = load("event_groups")

    private suspend fun load(name: String) {
        dictionaries[name] = api.dictionary(name, language())
    }
}
