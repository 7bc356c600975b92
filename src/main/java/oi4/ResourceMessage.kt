/*
 * Holds one Android resource id for a message to show.
 */
package oi4

data class ResourceMessage(val resId: Int)
