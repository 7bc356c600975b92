/*
 * A task row identified by id, with its title.
 */
package taskitem

data class TaskItem(val id: Long, val title: String)
