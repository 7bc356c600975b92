/*
 * A single stateless stop command object for the game command bus.
 */
package org.galtalin.core.domain

data object GameStopCommand : GameCommand
