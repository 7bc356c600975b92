package org.galtalin.core.domain

/** A command on a game screen's command bus ([org.galtalin.core.domain.usecases.GameCommandUseCase]). */
interface GameCommand
