package org.galtalin.app_start.impl.presentation.command.check_geo

/** The location-block setting, read when a location block is found. */
class LocationBlockUseCase(val repository: Repository) {
    class Repository(val settings: Settings)

    fun interface Settings {
        fun isEnabled(): Boolean
    }
}
