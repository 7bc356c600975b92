/*
 * A single stateless event object that carries no data at all.
 */
package events

data object EmptyGamesEvent
