/*
 * An action that carries the list of aggregator tournaments once they have loaded.
 */
package aggregatoractions

import tournaments.AggregatorTournament

data class TournamentsLoadedAction(val tournaments: List<AggregatorTournament>)
