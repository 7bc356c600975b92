/*
 * Three values, GMS, HMS and NONE, with ordinals in that order.
 */
package org.galtalin.onexcore.domain.models

enum class MobileServices {
    GMS,
    HMS,
    NONE,
}
