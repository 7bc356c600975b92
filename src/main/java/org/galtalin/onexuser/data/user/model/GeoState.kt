package org.galtalin.onexuser.data.user.model

enum class GeoState {
    REF_BLOCKED,
    LOCATION_BLOCKED,
    NO_BLOCK,
}
