/*
 * Four domain kinds; ordinals follow this declaration order, from MAIN_DOMAIN at 0.
 */
package org.galtalin.onexcore.data

enum class DomainType {
    MAIN_DOMAIN,
    STAGE_DOMAIN,
    GAME_STAGE_DOMAIN,
    LUXURY_DOMAIN,
}
