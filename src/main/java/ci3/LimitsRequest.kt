/*
 * Request bodies listing limits, each with type id, type name and value.
 */
package ci3

data class LimitRequestItem(val typeId: Int, val type: String, val value: Int)

data class LimitsRequest(val limits: List<LimitRequestItem>)
