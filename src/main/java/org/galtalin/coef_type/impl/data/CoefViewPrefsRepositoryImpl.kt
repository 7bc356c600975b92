package org.galtalin.coef_type.impl.data

import org.galtalin.coef_type.api.domain.models.EnCoefView
import prefs.PreferenceStore

/** The coefficient view type that the user chose, kept in the preference COEF_TYPE_ID. */
class CoefViewPrefsRepositoryImpl(val preferenceStore: PreferenceStore) {
    fun currentCoefView(): EnCoefView = EnCoefView.byId(preferenceStore.sharedPreferences().getInt("COEF_TYPE_ID", EnCoefView.DEC.id))

    fun setCoefView(view: EnCoefView) {
        preferenceStore.sharedPreferences().edit().putInt("COEF_TYPE_ID", view.id).apply()
    }
}

class CoefViewTypeRepositoryImpl(private val prefs: CoefViewPrefsRepositoryImpl) {
    fun getCoefViewType(): EnCoefView = prefs.currentCoefView()
}
