/*
 * Test-section events; LuxuryDomainToggled and ShowTestBannerToggled here differ from the
 * same-named effects classes.
 */
package events

import org.galtalin.picker.api.presentation.PickerParams

data class ShowTestBannerToggled(val title: String)

data object LuxuryDomainToggled

data class CountryChanged(val country: PickerParams.Country)
