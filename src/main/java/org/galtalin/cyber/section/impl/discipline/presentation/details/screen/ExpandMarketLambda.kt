/*
 * Suspend function object whose only work is awaiting the view model's expand market use case.
 */
package org.galtalin.cyber.section.impl.discipline.presentation.details.screen

import kotlinx.coroutines.CoroutineScope

internal class ExpandMarketLambda(private val viewModel: DisciplineDetailsViewModel) :
    suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.expandMarketUseCase()
    }
}
