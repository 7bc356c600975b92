package org.galtalin.statistic.player.impl.player.career.domain.models

/** The icon of a career row, by the backend's type id. */
enum class TitleIconType(val typeId: Int) {
    NOT_SET(0),
    CUP(1),
    MEDAL(2),
}
