/*
 * Players statistic as tables. Each table has a key, a title, column names, and rows of cells
 * tagged with a team id.
 */
package org.galtalin.statistic.player.impl.player.players_statistic.domain

data class PlayersStatisticModel(val tables: List<Table>) {
    data class Table(val key: String, val title: String, val columns: List<String>, val rows: List<Row>)

    data class Row(val teamId: Long, val cells: List<String>)
}
