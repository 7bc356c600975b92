/*
 * Whether the games section's data has been loaded yet.
 */
package org.galtalin.games_section.impl

enum class GamesSectionState {
    EMPTY,
    LOADED,
}
