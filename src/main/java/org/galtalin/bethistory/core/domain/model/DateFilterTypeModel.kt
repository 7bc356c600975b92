/*
 * Date filter types with day counts; period() handles CUSTOM separately.
 */
package org.galtalin.bethistory.core.domain.model

enum class DateFilterTypeModel(val days: Int) {
    DAY(1),
    WEEK(7),
    MONTH(30),
    CUSTOM(0),
}
