/*
 * A single stateless command object sent on the game command bus.
 */
package org.galtalin.core.domain

data object ClearGameCommand : GameCommand
