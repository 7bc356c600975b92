/*
 * Favourite game kinds; SyncDataSource returns the ordinal as the line type.
 */
package org.galtalin.favorites.core.domain.model.sync

enum class GameType { LINE, LIVE, COMPLETE }
