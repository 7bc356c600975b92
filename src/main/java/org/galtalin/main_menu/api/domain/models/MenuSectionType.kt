package org.galtalin.main_menu.api.domain.models

/** The sections (tabs) of the menu. */
enum class MenuSectionType {
    TOP,
    AGGREGATOR,
    GAMES,
    OTHER,
}
