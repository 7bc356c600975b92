package layout

object ViewGroupInflater {
    @JvmStatic
    fun appendValues(first: Int, second: Long, separator: String, builder: StringBuilder) {
        builder.append(first).append(separator).append(second)
    }
}
