/*
 * An exam answer's id, and whether it counts as positive.
 */
package examdata

data class GamblingExamAnswerModel(val id: Int, val isPositive: Boolean)
