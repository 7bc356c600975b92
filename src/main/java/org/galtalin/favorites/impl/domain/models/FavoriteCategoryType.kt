/*
 * Names the two kinds of favourite category: teams and championships.
 */
package org.galtalin.favorites.impl.domain.models

enum class FavoriteCategoryType { TEAM, CHAMPIONSHIP }
