/*
 * Three work states of a game: enabled, under maintenance or disabled.
 */
package org.galtalin.onexuser.domain.entity.onexgame

enum class WorkStatusEnum {
    ENABLED,
    UNDER_MAINTENANCE,
    DISABLED,
}
