/*
 * Holds a string map that reloadConfig replaces with the result of load; the field is volatile so
 * other threads see each new map.
 */
package popularpersonalization

class PopularPersonalizationRepository(private val load: suspend () -> Map<String, String>) {
    @Volatile
    var config: Map<String, String> = emptyMap()
        private set

    suspend fun reloadConfig() {
        config = load()
    }
}
