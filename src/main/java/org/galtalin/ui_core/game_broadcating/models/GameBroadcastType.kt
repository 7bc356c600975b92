/*
 * Three broadcast kinds a game can have, including none.
 */
package org.galtalin.ui_core.game_broadcating.models

enum class GameBroadcastType {
    VIDEO,
    ZONE,
    NONE,
}
