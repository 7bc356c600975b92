package org.galtalin.toto_bet.core.presentation

import androidx.lifecycle.*
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.galtalin.toto_bet.tirage.data.repository.*
import statistic.StatisticComponent
import tirage.TirageInfo

class TotoBetViewModel(
    private val repository: TotoBetTirageRepositoryImpl,
    private val currency: suspend () -> Pair<String, String>,
    private val log: (String) -> Unit,
) : ViewModel(), StatisticComponent {
    val totoType = MutableStateFlow(1)
    val tirage = MutableStateFlow<TirageInfo?>(null)
    val jackpot = MutableStateFlow<Pair<JackpotResponse, String>?>(null)
    val error = MutableStateFlow<String?>(null)

    init {
        load()
        viewModelScope.launch {
            runCatching {
                val (iso, symbol) = currency()
                repository.dataSource.api().getJackpot(repository.settings.getLanguage(), iso).extractValue() to symbol
            }.onSuccess { jackpot.value = it }
        }
    }

    override fun onAction(action: Any) = log(action.javaClass.simpleName)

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
