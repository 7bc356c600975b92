package vz3

/** A geo country as the registration pickers list it. */
data class GeoCountryItem(val id: Int, val name: String, val countryCode: String, val phoneCode: String, val available: Boolean)
