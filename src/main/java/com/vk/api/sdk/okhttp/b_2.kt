package com.vk.api.sdk.okhttp

import authpicker.CountryAuthPickerModel
import iz3.GeoCountry

object b_2 {
    /** The country picker's state for [country], allowed for registration or not. */
    fun I(country: GeoCountry, countryAllowed: Boolean) = CountryAuthPickerModel(country.copy(flag = countryAllowed))
}
