/*
 * Defines the bet history request shapes. Two per-user forms share BetHistoryRequest, and two
 * global forms, searchable by bet number, share GlobalHistoryBaseRequest. Each family has a dates
 * variant and a championship variant.
 */
package historyrequest

/**
 * Both sealed interfaces expose limit and offset, so code can page through any request of a family
 * without knowing its variant.
 */
sealed interface BetHistoryRequest {
    val lang: String
    val dateFrom: Long
    val dateTo: Long
    val userId: Long
    val limit: Int
    val status: List<String>
    val offset: Int
}

/**
 * Only the dates variants carry first and autoBets. The championship variants need a non-null
 * champs list instead.
 */
data class DatesHistoryRequest(
    override val lang: String, val currencyId: Long, override val dateFrom: Long, override val dateTo: Long, override val userId: Long,
    override val limit: Int, override val status: List<String>, override val offset: Int, val first: Boolean, val autoBets: Boolean, val betsLive: Boolean?,
) : BetHistoryRequest

data class DatesByChampRequest(
    override val lang: String, val currencyId: Long, override val dateFrom: Long, override val dateTo: Long, override val userId: Long,
    override val limit: Int, override val status: List<String>, override val offset: Int, val betsLive: Boolean?, val champs: List<Long>,
) : BetHistoryRequest

/**
 * Unlike the per-user family, this one has no userId or currencyId and adds betNumberSearch.
 */
sealed interface GlobalHistoryBaseRequest {
    val lang: String
    val dateFrom: Long
    val dateTo: Long
    val limit: Int
    val status: List<String>
    val offset: Int
    val betNumberSearch: String
}

data class GlobalHistoryRequest(
    override val lang: String, override val dateFrom: Long, override val dateTo: Long, override val limit: Int, override val status: List<String>,
    override val offset: Int, val first: Boolean, val autoBets: Boolean, val betsLive: Boolean?, override val betNumberSearch: String,
) : GlobalHistoryBaseRequest

data class GlobalHistoryByChampRequest(
    override val lang: String, override val dateFrom: Long, override val dateTo: Long, override val limit: Int, override val status: List<String>,
    override val offset: Int, val betsLive: Boolean?, override val betNumberSearch: String, val champs: List<Long>,
) : GlobalHistoryBaseRequest
