/*
 * Wire models of a stage table response: a list of event tables, each with groups of coefficients
 * and optional extra-info rows. Fields are private and read through getter functions of the same
 * names, and many of them may be null; StageCellMapper turns each coefficient into a table cell.
 */
package stageresponse

class StageTableResponse(private val data: List<EventResponse>) {
    fun data() = data
}

/** A table of a special event's stage: [tableType] 1 sport, 2 market, any other a group table. */
class EventResponse(private val tableType: Int, private val matchId: Long?, private val groups: List<GroupResponse>?, private val extraInfo: List<ExtraInfoResponse>? = null) {
    fun tableType() = tableType
    fun matchId() = matchId
    fun groups() = groups
    fun extraInfo() = extraInfo
}

class GroupResponse(private val title: String?, private val coefficients: List<CoefResponse>?) {
    fun title() = title
    fun coefficients() = coefficients
}

/**
 * name defaults to null, in which case the mapper falls back to the events dictionary by type.
 */
class CoefResponse(private val type: Long, private val coef: CoefValueResponse?, private val name: String? = null) {
    fun type() = type
    fun coef() = coef
    fun name() = name
}

/**
 * value may be null even when this wrapper is present; the mapper reads both cases as 0.0.
 */
class CoefValueResponse(private val value: Double?) {
    fun value() = value
}

class ExtraInfoResponse(val title: String?, val value: String?)
