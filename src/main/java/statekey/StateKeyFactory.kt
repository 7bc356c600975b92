/*
 * Returns the given screen-building function unchanged.
 */
package statekey

import navigation.Screen

object StateKeyFactory {
    fun create(screenOf: (Any?) -> Screen): (Any?) -> Screen = screenOf
}
