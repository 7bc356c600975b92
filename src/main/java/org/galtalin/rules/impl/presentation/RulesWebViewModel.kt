/*
 * Holds the rules screen's state and loads the rule content. On creation it starts three
 * coroutines: one running setWebViewDebugParam, one watching connection changes with stream errors
 * sent to onConnectionError, and one fetching rules in the language given by the headers scenario.
 * A successful fetch sets url to the first rule that carries one and sets the rule texts with each
 * RuleData link key replaced by its value; a failure goes to logConnectionError and leaves both
 * unchanged.
 */
package org.galtalin.rules.impl.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.galtalin.rules.api.presentation.models.RuleData
import org.galtalin.rules.impl.data.RulesRepositoryImpl

class RulesWebViewModel(
    val ruleData: RuleData,
    val params: RulesParams,
    val rulesHeadersScenario: RulesHeadersScenario,
    val repository: Any,
    private val rulesRepository: RulesRepositoryImpl,
    connection: Flow<Boolean>,
) : ViewModel() {
    val state = MutableStateFlow<RulesWebUiState>(RulesWebUiState.Idle)
    /**
     * A replay of 1 lets a view that subscribes later still receive the latest load event.
     */
    val events = MutableSharedFlow<RulesWebEvent>(replay = 1)
    val eventFlow = EventFlow<WebViewDebugParamSet>()
    /**
     * Stays null until a fetched rule has a url; the fragment ignores load events while it is
     * null.
     */
    val rules = MutableStateFlow<List<String>>(emptyList())
    val url = MutableStateFlow<String?>(null)

    init {
        viewModelScope.launch { setWebViewDebugParam() }
        viewModelScope.launch {
            // distinctUntilChanged lets through only real changes, so repeated equal connection
            // values reach onConnectionChanged once.
            connection.distinctUntilChanged().catch { onConnectionError(it) }.collect { onConnectionChanged(it) }
        }
        viewModelScope.launch {
            // Any exception from the language lookup, the request or extractValue ends in
            // onFailure.
            runCatching {
                val language = rulesHeadersScenario.languageProvider.language()
                rulesRepository.getRules(language, ruleData.title).extractValue()
            }.onSuccess { list ->
                url.value = list.firstNotNullOfOrNull { it.url }
                // Header and rule point are joined by a newline, skipping nulls, then every link
                // key is replaced in map order: header "Limits", point "Max {sum}" and links
                // {"{sum}" to "100"} give "Limits\nMax 100".
                rules.value = list.map { rule ->
                    ruleData.links.entries.fold(listOfNotNull(rule.header, rule.rulePoint).joinToString("\n")) { text, (key, value) ->
                        text.replace(key, value)
                    }
                }
            }.onFailure { logConnectionError(it) }
        }
    }

    suspend fun sendEvent(event: RulesWebEvent) = send(event)

    fun onReloadClicked() {
        viewModelScope.launch { reloadClick() }
    }

    /** A one-shot event stream that the screen reads once. */
    class EventFlow<T> {
        /**
         * A replay of 1 keeps the last posted value for collectors that subscribe later.
         */
        val flow = MutableSharedFlow<T>(replay = 1)

        suspend fun post(param: T) = flow.emit(param)
    }
}

class RulesParams(private val projectId: Int) {
    fun projectId(): Int = projectId
}

class RulesHeadersScenario(val languageProvider: LanguageProvider)

fun interface LanguageProvider {
    fun language(): String
}
