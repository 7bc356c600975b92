/*
 * Suspend function object that checks whether the current page is the virtual games page and
 * passes that flag to d0_2.D, together with the games list data source state.
 */
package org.galtalin.cyber.section.impl.discipline.presentation.details.screen

import androidx.camera.camera2.adapter.d0_2
import kotlinx.coroutines.CoroutineScope
import org.galtalin.cyber.section.api.domain.entity.CyberGamesPage
import repository.GamesListRepositoryImpl

internal class VirtualPageCheckLambda(private val viewModel: DisciplineDetailsViewModel) :
    suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        val useCase = viewModel.gamesListUseCase
        // currentPageProvider is called on each invocation, so the flag reflects the page shown at
        // that moment.
        val isVirtual = viewModel.currentPageProvider() == CyberGamesPage.Virtual
        d0_2.D(isVirtual, (useCase.repository as GamesListRepositoryImpl).dataSource.state, null)
    }
}
