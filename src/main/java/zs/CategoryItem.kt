/*
 * A category with its id, name and part type.
 */
package zs

data class CategoryItem(val id: Long, val name: String, val partType: Long)
