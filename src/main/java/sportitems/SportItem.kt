/*
 * Open base for sport items, identified by id and name.
 */
package sportitems

open class SportItem(val id: Long, val name: String)
