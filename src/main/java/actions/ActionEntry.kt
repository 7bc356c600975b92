/*
 * Pairs any target object with the navigation command meant for it.
 */
package actions

import navigation.NavigationCommand

data class ActionEntry(val target: Any, val command: NavigationCommand)
