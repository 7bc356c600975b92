/*
 * Resolves a string resource id to its text.
 */
package resources

interface ResourceManager {
    fun getString(id: Int): String
}
