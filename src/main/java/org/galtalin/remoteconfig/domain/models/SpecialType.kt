package org.galtalin.remoteconfig.domain.models

/** The special bet type that a bet request carries. */
enum class SpecialType(val param: Int) {
    DEFAULT(0),
}
