package p41

import navigation.NavigationCommand

/** A queued router action: [kind] is its target, [action] what the router runs. */
class ActionEntry(val kind: Any, val action: NavigationCommand) {
    val type get() = kind
    val callback get() = action
}
