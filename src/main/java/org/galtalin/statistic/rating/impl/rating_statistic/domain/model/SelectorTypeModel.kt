/*
 * Kinds of filter for a rating; the screen shows one row of buttons for each kind present.
 */
package org.galtalin.statistic.rating.impl.rating_statistic.domain.model

enum class SelectorTypeModel {
    SEASON_SELECTOR,
    DATE_SELECTOR,
    DISCIPLINE_SELECTOR,
    AGE_SELECTOR,
    COMPETITOR_TYPE_SELECTOR,
    TOURNAMENT_TYPE_SELECTOR,
    TOURNAMENT_SELECTOR,
}
