/*
 * Orders the champs list either by popularity or by name.
 */
package org.galtalin.feed.domain.models

enum class ChampsSortType { BY_POPULARITY, BY_NAME }
