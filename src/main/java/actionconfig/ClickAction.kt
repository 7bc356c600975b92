/*
 * Builds action configs and runs dispatched actions, but only when the action is a ClickAction.
 */
package actionconfig

class ClickAction(val onClick: () -> Unit)

data class ActionConfig(val enabled: Boolean)

class ActionConfigBuilder {
    var enabled = true

    fun build() = ActionConfig(enabled)
}

/** Takes dispatched actions: an enabled click runs. */
class ActionStore {
    fun dispatch(config: ActionConfig?, action: Any) {
        // A null config counts as enabled, so only an explicitly disabled config blocks the click.
        if (config?.enabled != false) (action as? ClickAction)?.onClick?.invoke()
    }
}
