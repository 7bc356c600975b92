/*
 * Holds a language's id, code and name.
 */
package language

data class Language(val id: Int, val code: String, val name: String)
