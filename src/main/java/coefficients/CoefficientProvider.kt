/*
 * Process-wide mutable flag; getCoefficient returns whatever groupCoeff holds, false at start.
 */
package coefficients

object CoefficientProvider {
    var groupCoeff = false
    fun getCoefficient(): Boolean = groupCoeff
}
