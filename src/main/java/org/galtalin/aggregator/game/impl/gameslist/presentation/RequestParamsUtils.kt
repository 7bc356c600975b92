package org.galtalin.aggregator.game.impl.gameslist.presentation

object RequestParamsUtils {
    /** [params] with [key] set to [value]. */
    fun withParam(value: Int, params: Map<String, Any>, key: String): Map<String, Any> = params + (key to value)
}
