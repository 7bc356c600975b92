package config

/** The common config of the app, read from the remote config when [load] is called. */
class CommonConfigImpl(private val source: () -> Map<String, Any?>) {
    var values: Map<String, Any?> = emptyMap()
        private set

    fun load(): CommonConfigImpl = apply { values = source() }
}
