/*
 * Separator item placed between list entries.
 */
package model

data object SeparatorItem
