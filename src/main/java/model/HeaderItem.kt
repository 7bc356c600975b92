/*
 * List header item that shows a title.
 */
package model

data class HeaderItem(val title: String)
