/*
 * A bet history filter request made of status filter items, a date filter and a bet type string.
 */
package betfilter

import org.galtalin.bethistory.core.domain.model.DateFilterTypeModel
import org.galtalin.bethistory.history.domain.model.BetHistoryFilterItemModel

data class BetHistoryFilterRequest(val statusFilter: List<BetHistoryFilterItemModel>, val dateRequest: DateFilterTypeModel, val betType: String)
