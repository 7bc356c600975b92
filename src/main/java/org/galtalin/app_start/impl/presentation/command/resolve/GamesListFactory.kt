package org.galtalin.app_start.impl.presentation.command.resolve

/** The in-memory cache of loaded games lists, valid for one backend host. */
class GamesListFactory {
    val dataSource = DataSource()

    class DataSource {
        val cache: MutableMap<String, List<String>> = java.util.concurrent.ConcurrentHashMap()
    }
}
