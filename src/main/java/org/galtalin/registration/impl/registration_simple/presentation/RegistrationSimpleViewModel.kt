/*
 * Keeps the whole registration form in one MutableStateFlow: type, country, region, city, field
 * values and the items of the open picker. `openPicker` picks the item list for a field.
 * `updateAuthPickerState` writes a pick into the form, drops the values and places that depend on
 * it, and for a citizenship makes its documents the next picker. Coroutines started through the
 * private `launch` report uncaught errors as `events`. The rules PDFs are fetched as bytes,
 * written under a given folder and remembered in `document`.
 */
package org.galtalin.registration.impl.registration_simple.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import authpicker.*
import fe4.*
import iz3.GeoCountry
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import org.galtalin.aggregator.impl.core.presentation.FeatureToggleUseCase
import org.galtalin.core.navigation.authorization.model.registration.RegistrationType
import org.galtalin.info.api.models.DocRuleType
import org.galtalin.picker.api.presentation.PickerEventCenter
import org.galtalin.registration.impl.domain.models.RegistrationFieldType
import qd4.Citizenship
import registrationfield.RegistrationFieldValue

/**
 * Picking a country clears region and city, and picking a region clears city, so the form's places
 * stay consistent.
 */
data class RegistrationForm(val registrationType: RegistrationType? = null, val country: GeoCountry? = null, val region: DomainStateItem? = null, val city: City? = null)

/**
 * `picker` holds the items of the open picker and is empty when none is shown.
 */
data class RegistrationSimpleState(
    val form: RegistrationForm = RegistrationForm(),
    val values: Map<RegistrationFieldType, String> = emptyMap(),
    val picker: List<AuthPickerModel> = emptyList(),
    val requestFocusIgnoreTop: Boolean = false,
    val isDocumentCheckEnabled: Boolean = false,
)

class RegistrationSimpleViewModel(
    val registrationTypeFlow: Flow<RegistrationType?>,
    private val countries: suspend () -> List<GeoCountry>,
    private val regions: suspend (Int) -> List<DomainStateItem>,
    private val cities: suspend (Int) -> List<City>,
    private val citizenships: suspend () -> List<Citizenship>,
    private val documents: suspend (Int) -> List<Document>,
    val featureToggleUseCase: FeatureToggleUseCase,
    private val rule: suspend (DocRuleType) -> ByteArray?,
    val pdfProviderAuthority: String,
    isDocumentCheckEnabled: Boolean,
) : ViewModel() {
    class Dispatchers(val main: CoroutineDispatcher)

    class PickerItems(val items: MutableStateFlow<List<CountryAuthPickerModel>> = MutableStateFlow(emptyList())) {
        /**
         * Replaces the whole list instead of merging.
         */
        fun setItems(list: List<CountryAuthPickerModel>) = items.update { list }
    }

    /**
     * Every state change goes through `update` on `b`.
     */
    class StateHolder(val b: MutableStateFlow<RegistrationSimpleState>)

    val stateHolder = StateHolder(MutableStateFlow(RegistrationSimpleState(isDocumentCheckEnabled = isDocumentCheckEnabled)))
    val currentState get() = stateHolder.b.value
    /**
     * tryEmit never waits. With collectors present, an event beyond eight unread ones is refused;
     * with no collector it is lost.
     */
    val events = MutableSharedFlow<Any>(extraBufferCapacity = 8)
    val coroutineDispatchers = Dispatchers(kotlinx.coroutines.Dispatchers.Main)
    val authPickerInteractor = this
    val pickerDialogs = PickerItems()
    val eventCenter = PickerEventCenter()
    /**
     * The same object as `eventCenter`.
     */
    val phonePickerDialogs = eventCenter
    val documentLoadState = this
    val documentRepository = this
    /**
     * The last rules file written by `load`; `reset` sets it back to null.
     */
    var document: File? = null

    /** The phone codes of the countries open for registration, or of all of them. */
    val pickerScenario: suspend (Boolean) -> List<CountryAuthPickerModel> = { all -> countries().filter { all || it.flag }.map(::CountryAuthPickerModel) }
    /**
     * Turns an uncaught error from a coroutine into an event instead of a crash.
     */
    private val failure = CoroutineExceptionHandler { _, error -> sendEvent(error) }

    init {
        observeRegistrationTypeChanges(viewModelScope)
    }

    /**
     * viewModelScope runs on the main thread with a supervisor job, so one failing block does not
     * cancel the others.
     */
    private fun launch(block: suspend () -> Unit) = viewModelScope.launch(failure) { block() }

    fun sendEvent(event: Any) = events.tryEmit(event)

    /**
     * Changes only the type; values already entered stay.
     */
    suspend fun onRegistrationTypeChanged(type: RegistrationType) = stateHolder.b.update { it.copy(form = it.form.copy(registrationType = type)) }

    /**
     * Throws if the id is not among the current picker items.
     */
    fun getAuthPickerModel(id: Int) = currentState.picker.first { it.id == id }

    /**
     * Fetches the countries on every call and throws if none has the id.
     */
    suspend fun getCountryByIdUseCase(id: Int) = countries().first { it.id == id }

    /**
     * A second value for the same field type replaces the first.
     */
    fun updateField(field: RegistrationFieldValue) = stateHolder.b.update { it.copy(values = it.values + (field.fieldType to field.value)) }

    /** Takes the picked item into the form; a citizenship opens the picker of its documents. */
    suspend fun updateAuthPickerState(model: AuthPickerModel) {
        // The documents are fetched before `update` because its lambda cannot suspend and may run
        // more than once.
        val next = if (model is CitizenshipAuthPickerModel) documents(model.id).map(::DocumentAuthPickerModel) else emptyList()
        stateHolder.b.update { s ->
            val form = when (model) {
                is CountryAuthPickerModel -> s.form.copy(country = model.country, region = null, city = null)
                is RegionAuthPickerModel -> s.form.copy(region = model.region, city = null)
                is CityAuthPickerModel -> s.form.copy(city = model.city)
                else -> s.form
            }
            // The `clears` fields are removed before `field` gets the title, so the title is set
            // even if `clears` names it. The picker becomes the document list after a citizenship
            // and is empty otherwise, which closes it.
            s.copy(form = form, values = s.values - model.clears.toSet() + (model.field to model.title), picker = next)
        }
    }

    /** Shows the cities of the form's region, or the regions of its country. */
    suspend fun showAuthPicker() {
        val form = currentState.form
        // The region wins over the country; with neither set, the picker is emptied.
        val items = form.region?.let { cities(it.id).map(::CityAuthPickerModel) } ?: form.country?.let { regions(it.id).map(::RegionAuthPickerModel) }
        stateHolder.b.update { it.copy(picker = items.orEmpty()) }
    }

    /** The picker closes once the city is set. */
    fun handleAuthPickerResult() {
        if (currentState.form.city != null) stateHolder.b.update { it.copy(picker = emptyList()) }
    }

    /**
     * COUNTRY lists only the countries open for registration. REGION without a country, and every
     * other type, falls through to `showAuthPicker`, which for CITY with a region set lists that
     * region's cities.
     */
    fun openPicker(type: RegistrationFieldType) = launch {
        when (type) {
            RegistrationFieldType.COUNTRY -> pickerScenario(false)
            RegistrationFieldType.REGION -> currentState.form.country?.let { regions(it.id).map(::RegionAuthPickerModel) }
            RegistrationFieldType.CITIZENSHIP -> citizenships().map(::CitizenshipAuthPickerModel)
            else -> null
        }?.let { items -> stateHolder.b.update { it.copy(picker = items) } } ?: showAuthPicker()
    }

    fun onPickerItemClick(id: Int) = launch { onAuthPickerDialogItemClick(id) }

    fun onPhoneCode() = launch { onPhoneCodeClick() }

    /**
     * The shown phone-code state is cleared before the pick is handled.
     */
    fun onPhoneCodePicked(id: Int, allowed: Boolean) = launch {
        resetPhoneCodeState()
        onAuthPickerPhoneCodeManuallyClick(id, allowed)
    }

    fun resetPhoneCodeState() = eventCenter.shown.update { null }

    /** The manual entry lists every country's code, also those closed for registration. */
    fun showManualPicker() {
        // Goes through `launch` so that a failed fetch becomes an event.
        launch { pickerDialogs.setItems(pickerScenario(true)) }
    }

    /**
     * Forgets the file without deleting it from disk.
     */
    fun reset() = run { document = null }

    fun onRulesClick(dir: File) = launch { openPdfDocument(dir, DocRuleType.FULL_DOC_RULES) }

    /**
     * True when `rule` returns bytes for the type; the folder is not touched.
     */
    suspend fun checkDocumentAvailable(dir: File, type: DocRuleType) = rule(type) != null

    /**
     * Creates the folder if needed, then writes the bytes to the lowercase type name plus ".pdf",
     * so FULL_DOC_RULES becomes full_doc_rules.pdf, overwriting any earlier file. The bytes must
     * be present, hence the check above.
     */
    suspend fun load(dir: File, type: DocRuleType) = File(dir.apply { mkdirs() }, "${type.name.lowercase()}.pdf").apply { writeBytes(rule(type)!!) }.also { document = it }
}
