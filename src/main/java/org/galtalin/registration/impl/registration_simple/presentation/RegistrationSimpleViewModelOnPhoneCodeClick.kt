/*
 * Handles a click on the phone code. It sets requestFocusIgnoreTop in state, loads phone picker
 * items and stores them in pickerDialogs, then opens a phone picker in one of two ways. With
 * NEW_BOTTOM_SHEETS_IN_AUTH off, it sends a ShowPhonePickerEvent. With the toggle on, on the main
 * dispatcher, it resets the phone code state, registers a handler for manual code entry, queues a
 * showPhonePicker action in a batch, and sends that batch's actions to its executor. Both paths
 * pass the current country id and a cross, and ask for a hint only for phone registration.
 */
package org.galtalin.registration.impl.registration_simple.presentation

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import org.galtalin.aggregator.game.impl.gameslist.presentation.createActionBatch
import org.galtalin.core.navigation.authorization.model.registration.RegistrationType
import org.galtalin.feature.office.test_section.api.domain.models.FeatureToggleType
import org.galtalin.picker.api.presentation.AnalyticsEntryPoint
import org.galtalin.picker.api.presentation.PickerDialogParams
import org.galtalin.picker.api.presentation.PickerParams
import registrationui.ShowPhonePickerEvent

internal suspend fun RegistrationSimpleViewModel.onPhoneCodeClick() {
    stateHolder.b.update { state ->
        state.copy(requestFocusIgnoreTop = true)
    }

    val phoneModels = pickerScenario.invoke(false)
    // Items are stored before the toggle check, so this happens on both paths.
    pickerDialogs.setItems(phoneModels)

    if (!featureToggleUseCase.isEnabled(FeatureToggleType.NEW_BOTTOM_SHEETS_IN_AUTH)) {
        val countryId = currentState.form.country?.id
        val isWithCross = true
        // showHint is true only for RegistrationType.PHONE, and a form with no country gives a
        // null countryId.
        val showHintPhone = currentState.form.registrationType == RegistrationType.PHONE
        sendEvent(
            ShowPhonePickerEvent(
                pickerParams =
                    PickerParams.Phone(
                        countryId = countryId,
                        isWithCross = isWithCross,
                        showHint = showHintPhone,
                    ),
            ),
        )
    } else {

        // Reset, handler registration and dispatch all run on the main dispatcher, and the
        // function suspends until they finish.
        withContext(coroutineDispatchers.main) {

            resetPhoneCodeState()
            // The handler is set before the picker is shown, and under this key it calls
            // showManualPicker.
            eventCenter.set("PICKER_DIALOG_PHONE_CODE_BY_MANUALLY_KEY") {
                showManualPicker()
            }
            val actionBatch = createActionBatch(eventCenter, eventCenter)
            actionBatch.apply {
                // This local name shadows the pickerDialogs used above; this branch shows the
                // picker through phonePickerDialogs.
                val pickerDialogs = phonePickerDialogs
                val countryId = currentState.form.country?.id
                val isWithCross = true
                val showHintPhone = currentState.form.registrationType == RegistrationType.PHONE
                addAction(
                    pickerDialogs.showPhonePicker(
                        params =
                            PickerDialogParams(
                                pickerType =
                                    PickerDialogParams.PickerType.Phone(
                                        countryId = countryId,
                                        isWithCross = isWithCross,
                                        showHint = showHintPhone,
                                    ),
                                analyticsEntryPoint = AnalyticsEntryPoint.UNDEFINED,
                            ),
                    ),
                )
            }
            // Hand every queued action over to its executor
            for (action in actionBatch.actions) {
                actionBatch.executor.send(action.key, action.value)
            }
        }
    }
}
