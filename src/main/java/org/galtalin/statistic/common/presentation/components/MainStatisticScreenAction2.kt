/*
 * Turns a StatisticComponent into a plain (MenuAction) -> Unit value that composables can call
 * like a lambda.
 */
package org.galtalin.statistic.common.presentation.components

import component.StatisticComponent
import org.galtalin.statistic.common.presentation.viewmodel.MenuAction

/** Forwards screen actions to the statistic component. */
internal class MainStatisticScreenAction2(
    private val receiver: StatisticComponent<MenuAction>
) : (MenuAction) -> Unit {

    override fun invoke(menuAction: MenuAction) {
        // No filtering or mapping: actions go straight through.
        receiver.onAction(menuAction)
    }
}
