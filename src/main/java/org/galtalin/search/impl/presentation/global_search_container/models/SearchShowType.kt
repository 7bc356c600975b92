package org.galtalin.search.impl.presentation.global_search_container.models

/** The tabs of the search: what it shows. */
enum class SearchShowType(val title: String) {
    EVENTS("Sports"),
    GAMES("Games"),
    BRANDS("Casino providers"),
}
