package mappers

import java.util.Locale
import vz3.GeoCountryItem

data class CountryUiModel(val id: Int, val countryCode: String, val phoneCode: String, val name: String, val secondaryTitle: String)

/** The country's name in the user's language is the secondary title. */
fun GeoCountryItem.toCountryUiModel(lang: String) =
    CountryUiModel(id, countryCode, phoneCode, name, Locale("", countryCode).getDisplayCountry(Locale(lang)))
