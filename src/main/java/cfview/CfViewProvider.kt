package cfview

/** The id of the coefficient view that the user chose. */
fun interface CfViewProvider {
    fun getCfView(): Int
}
