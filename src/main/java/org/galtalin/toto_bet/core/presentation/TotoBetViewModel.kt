package org.galtalin.toto_bet.core.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.galtalin.toto_bet.tirage.data.repository.TotoBetTirageRepositoryImpl
import org.galtalin.toto_bet.tirage.data.repository.getTotoBetTirage
import tirage.TirageInfo

/** The toto screen: the draws of the chosen toto type, in the user's currency (iso, symbol). */
class TotoBetViewModel(
    private val repository: TotoBetTirageRepositoryImpl,
    private val currency: suspend () -> Pair<String, String>,
) : ViewModel() {
    val totoType = MutableStateFlow(1)
    val tirage = MutableStateFlow<TirageInfo?>(null)
    val error = MutableStateFlow<String?>(null)

    init {
        load()
    }

    fun onTotoTypeSelected(type: Int) {
        totoType.value = type
        load()
    }

    private fun load() {
        viewModelScope.launch {
            runCatching {
                val (iso, symbol) = currency()
                repository.getTotoBetTirage(totoType.value, iso, symbol)
            }.onSuccess { tirage.value = it; error.value = null }.onFailure { error.value = it.message ?: it.javaClass.simpleName }
        }
    }
}
