package org.galtalin.cyber.dota.impl.data

/** A Dota game's heroes with their timers, and the teams of the current stage with theirs. */
data class DotaLiveData(val heroes: List<Hero>, val stages: List<Stage>) {
    data class Hero(val name: String, val timerMs: Long, val deathTimer: Boolean)

    data class Stage(val team: String, val timerMs: Long)
}
