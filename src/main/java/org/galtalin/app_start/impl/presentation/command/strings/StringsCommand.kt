package org.galtalin.app_start.impl.presentation.command.strings

import org.galtalin.app_start.impl.presentation.command.CommandState

/**
 * COMPLETED is set only if loadStringsUseCase returns without throwing.
 */
internal suspend fun StringsCommand.execute() {
    loadStringsUseCase()

    state.value = CommandState.COMPLETED
}
