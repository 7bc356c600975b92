/*
 * A stateless singleton event that carries no data of its own.
 */
package xd3

data object GameCategoryEvent
