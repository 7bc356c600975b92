/*
 * Screen arguments, Serializable so the fragment can carry them in a Bundle.
 */
package org.galtalin.playersduel.api.presentation

data class BuildPlayersDuelScreenInitParams(val isLive: Boolean, val sportName: String, val sportId: Long, val gameId: Long) : java.io.Serializable
