/*
 * Has the favorites scenario observe remote favorites, suspending for that call.
 */
package org.galtalin.client1.features.main

internal suspend fun MainViewModel.startObserveRemoteFavorites() {
        favoritesScenario.value.observeRemoteFavorites()
    }
