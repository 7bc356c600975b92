/*
 * Turns the shared form state into list rows and, on register, checks the form and sends its
 * values to the repository call for the chosen registration type. `fields` is rebuilt from `form`
 * on every state change, and the click handler reads the current value of both flows. A success
 * opens the success screen with the returned id and password, and a failure puts the exception's
 * message in `error`.
 */
package org.galtalin.registration.impl.presentation.registration

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fieldmapping.toFieldType
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import navigation.Router
import org.galtalin.core.navigation.authorization.model.registration.RegistrationType
import org.galtalin.core.navigation.authorization.model.registration.RegistrationType.*
import org.galtalin.registration.impl.data.repositories.*
import org.galtalin.registration.impl.domain.models.RegistrationFieldType
import org.galtalin.registration.impl.domain.usecases.RegistrationTypesUseCase
import org.galtalin.registration.impl.presentation.registration_success.*
import org.galtalin.registration.impl.registration_simple.presentation.RegistrationSimpleState
import pow.PowWrapper
import registrationitems.*
import requests.RegistrationRequest
import resources.R

/**
 * Events the view collects to scroll its list; `position` is an index into the rows.
 */
sealed interface RegistrationScrollEvent {
    data class ScrollToPosition(val position: Int) : RegistrationScrollEvent
}

/** The form's rows for the chosen type; "Register" scrolls to the first empty field or registers. */
class RegistrationViewModel(
    private val form: StateFlow<RegistrationSimpleState>,
    private val typesUseCase: RegistrationTypesUseCase,
    private val repository: RegistrationRepositoryImpl,
    private val advertisingId: () -> String,
    private val newApi: () -> Boolean,
    private val router: Router,
) : ViewModel() {
    /**
     * Without a registration type the list is empty. Otherwise the header comes first, then the
     * first field, a divider and the remaining fields, so EMAIL, PHONE, CITY become header, EMAIL,
     * divider, PHONE, CITY. Eager sharing keeps `value` current even with no collector.
     */
    val fields = form.map { state ->
        state.form.registrationType?.let { typesUseCase.fieldsOf(it).map(::FieldItem) }
            ?.let { listOf(HeaderItem(R.string.registration_where, R.string.registration_required), it[0], DividerItem) + it.drop(1) }.orEmpty()
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    /**
     * One buffer slot lets an emit pass a slow collector without waiting; with no collector and no
     * replay, the event is lost.
     */
    val scrollEvents = MutableSharedFlow<RegistrationScrollEvent>(extraBufferCapacity = 1)
    /**
     * Starts null; this class only writes it on a failed registration, and the message itself may
     * be null.
     */
    val error = MutableStateFlow<String?>(null)

    fun onRegisterClick() = viewModelScope.launch {
        val state = form.value
        val type = state.form.registrationType ?: return@launch
        // Rows that map to no field type are skipped. The first field in row order whose value is
        // null or empty is scrolled to, and nothing is sent.
        fields.value.mapNotNull { it.toFieldType() }.firstOrNull { state.values[it].isNullOrEmpty() }?.let { return@launch scrollToItem(it) }
        // Keys become lowercase enum names, so EMAIL becomes "email". A chosen country is required
        // here for "country_id".
        val values = state.values.mapKeys { it.key.name.lowercase() } + ("country_id" to state.form.country!!.id)
        val deviceId = advertisingId()
        val pow = PowWrapper.solve(deviceId)
        // Only the SOCIAL and REGULATOR calls take this wrapped request; the other three take the
        // map and the solve result separately.
        val request = RegistrationRequest<Map<String, Any?>>(values, pow.hash, pow.nonce)
        runCatching {
            // The when is exhaustive, so a new RegistrationType entry fails to compile here; each
            // branch reduces to a (userId, password) pair.
            when (type) {
                FULL -> repository.getAuthCredentialsByFullRegistration(newApi(), deviceId, values, pow).run { userId to password }
                PHONE -> repository.getAuthCredentialsByPhoneRegistration(newApi(), deviceId, values, pow).run { userId to password }
                ONE_CLICK -> repository.getUserCredentialsByOneClickRegistration(newApi(), deviceId, values, pow).run { userId to password }
                SOCIAL -> repository.getUserCredentialsBySocialRegistration(newApi(), deviceId, request).run { userId to password }
                REGULATOR -> repository.getUserCredentialsByRegulatorRegistration(newApi(), deviceId, request).run { userId to password }
            }
        }.onSuccess { (id, password) ->
            val value = { field: RegistrationFieldType -> state.values[field].orEmpty() }
            // A missing email, phone, country or city becomes an empty string. For PHONE, regForm
            // is "phone" and registrationType is "PHONE".
            router.navigateTo(
                RegistrationSuccessScreen(
                    RegistrationSuccessParams(
                        "$id", password, type.ordinal, type.name.lowercase(), 0, value(RegistrationFieldType.EMAIL), value(RegistrationFieldType.PHONE),
                        value(RegistrationFieldType.COUNTRY), value(RegistrationFieldType.CITY), "", "", type.name, "",
                    ),
                ),
            )
        }.onFailure { error.value = it.message }
    }
}
