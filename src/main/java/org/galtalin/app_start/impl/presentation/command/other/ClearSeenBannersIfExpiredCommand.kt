/*
 * Start-up step that holds the two banner use cases, one for CMS banners and one for the others.
 * Its execute runs clearSeenBannersIfExpired and does not pass on its scope.
 */
package org.galtalin.app_start.impl.presentation.command.other

import kotlinx.coroutines.CoroutineScope
import org.galtalin.app_start.impl.presentation.command.BaseCommand
import org.galtalin.banners.impl.domain.usecases.ClearSeenBannersUseCaseImpl
import org.galtalin.banners.impl.domain.usecases.ClearSeenCmsBannersUseCaseImpl

class ClearSeenBannersIfExpiredCommand(
    val clearSeenCmsBannersUseCase: ClearSeenCmsBannersUseCaseImpl,
    val clearSeenBannersUseCase: ClearSeenBannersUseCaseImpl,
) : BaseCommand() {
    override suspend fun execute(coroutineScope: CoroutineScope) = clearSeenBannersIfExpired()
}
