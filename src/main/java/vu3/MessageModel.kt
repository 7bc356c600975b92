/*
 * One message of a list, with its read, deleted and pop-up flags.
 */
package vu3

data class MessageModel(
    val id: String,
    val title: String,
    val text: String,
    val date: Long,
    val read: Boolean,
    val deleted: Boolean,
    val type: Long,
    val popUp: Boolean,
)
