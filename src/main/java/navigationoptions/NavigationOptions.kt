/*
 * Holds two navigation flags. Each builder sets only its own flag and leaves the other false.
 */
package navigationoptions

data class NavigationOptions(val clearBackStack: Boolean = false, val singleTop: Boolean = false)

class NavigationOptionsBuilder {
    var clearBackStack = false

    fun build() = NavigationOptions(clearBackStack = clearBackStack)
}

class OptionsBuilder {
    var singleTop = false

    fun build() = NavigationOptions(singleTop = singleTop)
}
