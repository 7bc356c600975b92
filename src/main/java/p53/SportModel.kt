/*
 * A sport by id and name, where selected is the only field that can change.
 */
package p53

class SportModel(val id: Long, val name: String, var selected: Boolean = false)
