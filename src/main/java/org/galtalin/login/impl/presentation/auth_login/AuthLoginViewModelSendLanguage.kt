/*
 * Extension that forwards the language send to its use case.
 */
package org.galtalin.login.impl.presentation.auth_login

import kotlinx.coroutines.CoroutineScope

internal suspend fun AuthLoginViewModel.sendLanguage(scope: CoroutineScope) {
    sendLanguageUseCase()
}
