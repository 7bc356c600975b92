package betdomain

/** A default bet sum: the sum offered in the bet field of slot [id]. */
data class DefaultSumModel(val id: Int, val sum: Double)
