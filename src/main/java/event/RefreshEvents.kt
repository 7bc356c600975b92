/*
 * Two stateless singleton events that carry no payload at all.
 */
package event

data object RefreshEvent

data object RefreshSkipEvent
