/*
 * Event that carries the index of the selected line-up page.
 */
package lineupui

data class PageSelected(val page: Int)
