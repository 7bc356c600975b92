package statekey

import navigation.Screen

/** The key of a state action: the screen that the action's state opens. */
object StateKeyFactory {
    fun create(screenOf: (Any?) -> Screen): (Any?) -> Screen = screenOf
}
