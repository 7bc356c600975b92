/*
 * Suspend function object that stores each incoming header result in the view model's state holder
 * and leaves every other field of the state unchanged.
 */
package org.galtalin.cyber.section.impl.discipline.presentation.details.screen

import kotlinx.coroutines.flow.update
import result.ResultValue

internal class HeaderStreamUpdate(private val viewModel: DisciplineDetailsViewModel) :
    suspend (ResultValue<*>) -> Unit {

    override suspend operator fun invoke(header: ResultValue<*>) {
        viewModel.stateHolder.b.update {
            it.copy(header = header)
        }
    }
}
