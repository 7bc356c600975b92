package actions

/** Handles one action of a screen. */
fun interface ActionHandler {
    suspend fun handle(action: Any?)
}
