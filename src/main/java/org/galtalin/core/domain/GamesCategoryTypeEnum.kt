/*
 * Game categories, each paired with a fixed numeric id.
 */
package org.galtalin.core.domain

enum class GamesCategoryTypeEnum(val id: Long) {
    CENTER_OF_ATTENTION(1L),
    NEW(2L),
    POPULAR(3L),
}
