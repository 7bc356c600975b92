/*
 * Maps a bet event model to a request; the model's betType fills the request's type.
 */
package betmappers

import betdata.BetEventRequest
import eventmodels.BetEventModel

fun toBetEventRequest(event: BetEventModel) = BetEventRequest(event.gameId, event.betType, event.param, event.coef, event.playerId)
