/*
 * Classifies a coefficient move: of(1.9, 2.1) gives DECREASED, and equal values give SAME.
 */
package org.galtalin.betting.core.zip.model.zip

enum class CoefState {
    SAME,
    INCREASED,
    DECREASED,
    ;

    companion object {
        fun of(new: Double, old: Double) = if (new < old) DECREASED else if (new > old) INCREASED else SAME
    }
}
