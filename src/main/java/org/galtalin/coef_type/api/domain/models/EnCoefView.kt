/*
 * Formats a decimal coefficient as decimal, fractional or American odds, and maps stored ids back
 * to a view type, with DEC for any unknown id.
 */
package org.galtalin.coef_type.api.domain.models

import java.math.BigInteger
import kotlin.math.roundToLong

/** How a coefficient is shown; [id] is the value that the COEF_TYPE_ID preference keeps. */
enum class EnCoefView(val id: Int) {
    DEC(1),
    ENG(2),
    AMERICAN(3),
    ;

    fun format(coef: Double): String = when (this) {
        DEC -> "%.2f".format(java.util.Locale.US, coef)
        ENG -> {
            // Example: 2.5 gives a numerator of 150 over 100, which the gcd of 50 reduces to 3/2.
            // A coefficient of 1.0 gives 0/1.
            val numerator = ((coef - 1) * 100).roundToLong()
            val gcd = BigInteger.valueOf(numerator).gcd(BigInteger.valueOf(100)).toLong().coerceAtLeast(1)
            "${numerator / gcd}/${100 / gcd}"
        }
        // Example: 2.5 gives +150, and 1.5 gives -200.
        AMERICAN -> if (coef >= 2) "+${((coef - 1) * 100).roundToLong()}" else "-${(100 / (coef - 1)).roundToLong()}"
    }

    companion object {
        fun byId(id: Int): EnCoefView = entries.firstOrNull { it.id == id } ?: DEC
    }
}
