/*
 * Emits CountryChoiceEffect.ShowError through the view model's effects, with no state change.
 */
package org.galtalin.personal.impl.presentation.countries

internal suspend fun CountryChoiceViewModel.emitErrorEffect() {
                effects.send(CountryChoiceEffect.ShowError)
            }
