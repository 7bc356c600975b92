/*
 * Asks the authenticator use case to update its permissions.
 */
package org.galtalin.client1.features.main

internal suspend fun MainViewModel.updateAutheticatorPermissions() {
        authenticatorUseCase.value.updatePermissions()
    }
