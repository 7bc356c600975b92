/*
 * One lineup player, with a row and column position, ids and display names.
 */
package org.galtalin.statistic.lineup.presentation.models

data class LineUpPlayerUiModel(
    val row: Int,
    val col: Int,
    val shirtNumber: Int,
    val playerId: String,
    val imageId: String,
    val name: String,
    val countryId: Long,
    val formattedName: String,
)
