/*
 * Runs the string-loading use case as a start-up command and marks it completed once the load
 * returns.
 */
package org.galtalin.app_start.impl.presentation.command.strings

import kotlinx.coroutines.CoroutineScope
import org.galtalin.app_start.impl.presentation.command.BaseCommand
import org.galtalin.app_start.impl.presentation.command.CommandState
import org.galtalin.app_start.impl.presentation.command.strings.execute as runStrings

internal suspend fun StringsCommand.execute() {
    loadStringsUseCase()

    // This line is reached only when the load returns normally, so a thrown failure leaves the
    // state unset.
    state.value = CommandState.COMPLETED
}

class StringsCommand(val loadStringsUseCase: suspend () -> Unit) : BaseCommand() {
    val state get() = commandState

    override suspend fun execute(coroutineScope: CoroutineScope) = runStrings()
}
