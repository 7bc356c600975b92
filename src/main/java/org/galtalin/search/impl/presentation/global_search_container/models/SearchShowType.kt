/*
 * The three search tabs, each with the label shown in the tab row.
 */
package org.galtalin.search.impl.presentation.global_search_container.models

enum class SearchShowType(val title: String) {
    EVENTS("Sports"),
    GAMES("Games"),
    BRANDS("Casino providers"),
}
