/*
 * Icon kinds for a career title, each with a numeric type id.
 */
package org.galtalin.statistic.player.impl.player.career.domain.models

enum class TitleIconType(val typeId: Int) {
    NOT_SET(0),
    CUP(1),
    MEDAL(2),
}
