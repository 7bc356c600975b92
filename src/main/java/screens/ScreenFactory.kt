package screens

import navigation.Screen

/** Screens by their keys: a screen that was named by its key opens from the key alone. */
object ScreenFactory {
    private val screens = HashMap<String, Screen>()

    fun register(screen: Screen) {
        screens[screen.screenKey] = screen
    }

    fun create(key: String): Screen = screens.getValue(key)
}
