/*
 * List item that shows several rows of text.
 */
package model

data class MultiFieldItem(val rows: List<String>)
