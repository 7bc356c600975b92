package org.galtalin.special_event.api.main.domain.eventinfo.model

/** A special event (a tournament with its own page) and the championships it covers. */
data class SpecialEventInfoModel(val id: Int, val title: String, val champIds: Set<Long>)
