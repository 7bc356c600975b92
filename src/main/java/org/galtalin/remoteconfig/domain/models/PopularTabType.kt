package org.galtalin.remoteconfig.domain.models

/** The tabs of the Popular screen, in the order they show. */
enum class PopularTabType { TOP, SPORT, CYBER, AGGREGATOR, ONE_X_GAMES }
