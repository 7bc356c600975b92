/*
 * An enum with a single entry, DEFAULT, whose param is 0.
 */
package org.galtalin.remoteconfig.domain.models

enum class SpecialType(val param: Int) {
    DEFAULT(0),
}
