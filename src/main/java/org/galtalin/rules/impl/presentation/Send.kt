/*
 * Emits the given RulesWebEvent into the view model's events flow.
 */
package org.galtalin.rules.impl.presentation

internal suspend fun RulesWebViewModel.send(event: RulesWebEvent) {
    events.emit(event)
}
