/*
 * Header data that carries only the name of the game's sport.
 */
package org.galtalin.statistic.statistic_core.domain.models

data class CoreHeaderModel(val sportName: String)
