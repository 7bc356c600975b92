/*
 * Three constants: no block, or one of two named kinds of block.
 */
package org.galtalin.onexuser.data.user.model

enum class GeoState {
    NO_BLOCK,
    REF_BLOCKED,
    LOCATION_BLOCKED,
}
