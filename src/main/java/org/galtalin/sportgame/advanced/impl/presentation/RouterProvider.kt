package org.galtalin.sportgame.advanced.impl.presentation

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import navigation.Router

/** Runs router commands on the main thread, whichever dispatcher the caller is on. */
class RouterProvider(private val router: Router) {
    suspend fun navigate(block: suspend Router.() -> Unit) = withContext(Dispatchers.Main.immediate) { router.block() }
}
