/*
 * Passes on the coefficient view that the preference repository currently holds.
 */
package org.galtalin.coef_type.impl.data

class CoefTypeDataSource(private val prefs: CoefViewPrefsRepositoryImpl) {
    fun getCoefType() = prefs.currentCoefView()
}
