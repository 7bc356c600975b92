/*
 * A citizenship entry: a numeric id and its name.
 */
package qd4

data class Citizenship(val id: Int, val name: String)
