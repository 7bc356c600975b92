/*
 * Reads one ping value and stores it in finSecurity, or zero on failure.
 */
package org.galtalin.client1.features.main

import kotlinx.coroutines.flow.first

internal suspend fun MainViewModel.startPingForKz() {
        runCatching {
            kzPingFlowProvider.flow().first()
        }.fold(
            onSuccess = {
                finSecurity.update(it.toLong())
            },
            onFailure = {
                finSecurity.update(0L)
            }
        )
    }
