/*
 * Pairs an event with the navigation command queued for it.
 */
package navigationqueue

import navigation.NavigationCommand

data class NavigationEntry(val event: Any, val callback: NavigationCommand)
