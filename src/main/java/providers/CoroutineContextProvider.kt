package providers

import kotlinx.coroutines.CoroutineScope
import navigation.Router

/** Where a launched game runs: the screen's scope and the router. */
class CoroutineContextProvider(val scope: CoroutineScope, private val router: Router) {
    fun getScope() = router
}

fun interface CoroutineContextProviderHolder {
    fun fetch(): CoroutineContextProvider?
}
