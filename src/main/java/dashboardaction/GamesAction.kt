/*
 * Action carrying a list of aggregator games.
 */
package dashboardaction

import aggregatormodel.AggregatorGame

data class GamesAction(val games: List<AggregatorGame>)
