/*
 * Reads currentCoefView() only when collected, emits that single value, then completes.
 */
package org.galtalin.coef_type.impl.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.galtalin.coef_type.api.domain.models.EnCoefView

internal fun CoefViewPrefsRepositoryImpl.getCoefViewTypeStream(): Flow<EnCoefView> = flow {
    emit(currentCoefView())
}
