package org.galtalin.app_start.impl.presentation.command.check_geo

/** Who is checked: a tester, and the country ids the user's and the account's white lists allow. */
data class GeoCheckState(
    val isTester: Boolean,
    val userWhiteListCountries: List<Int>,
    val accountWhiteListCountries: List<Int>,
)
