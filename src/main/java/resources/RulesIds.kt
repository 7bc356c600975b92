package resources

/** The string resources that title the rules screens. */
object RulesIds {
    val rules: Int get() = R.string.rules
}
