package coeftype

import org.galtalin.coef_type.api.domain.models.EnCoefView
import org.galtalin.coef_type.impl.data.CoefViewTypeRepositoryImpl

class GetCoefViewTypeUseCaseImpl(val repository: CoefViewTypeRepositoryImpl)

/** A row of the coefficient type settings: the type, its sample text and whether it is chosen. */
data class CoefTypeSettingsItem(val coefView: EnCoefView, val title: String, val selected: Boolean)
