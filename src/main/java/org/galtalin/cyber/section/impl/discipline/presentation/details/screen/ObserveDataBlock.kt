/*
 * Starts collecting the view model's header stream and scenario stream, each in its own coroutine
 * on the supplied scope.
 */
package org.galtalin.cyber.section.impl.discipline.presentation.details.screen

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

internal class ObserveDataBlock(private val viewModel: DisciplineDetailsViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // Separate launches let both collections run at the same time. invoke returns without
        // waiting for them, and cancelling the scope stops both.
        scope.launch {
            viewModel.disciplineHeaderStream.collect()
        }
        scope.launch {
            viewModel.disciplineDetailsScenarioStream.collect()
        }
    }

}
