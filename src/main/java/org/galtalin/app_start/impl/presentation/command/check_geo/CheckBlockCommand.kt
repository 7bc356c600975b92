package org.galtalin.app_start.impl.presentation.command.check_geo

import org.galtalin.app_start.impl.presentation.command.CommandState
import org.galtalin.onexuser.data.user.model.GeoState

suspend fun CheckBlockCommand.checkBlock() {
    val isTester: Boolean = state.value.isTester
    val geoExternalDataModel = getGeoIpUseCase()
    val geoBlockInfo = checkGeoBlockUseCase(geoExternalDataModel.countryCode, isTester)

    val userWhiteListCountries = state.value.userWhiteListCountries
    val accountWhiteListCountries = state.value.accountWhiteListCountries
    val countryId = getGeoIpUseCase().countryId

    val isBlockGeoInUserCountry = isBlockGeoInUserCountryUseCase()
    val isBlockGeoEnabled = isBlockGeoEnabledUseCase()
    checkAccountUseCase()
    val isCheckAccountEnable = false

    val isLoginWithDefiniteRefs: Boolean = isLoginWithDefiniteRefsUseCase(isCheckAccountEnable)

    // True only when the user list is non-empty and lacks the country id; an empty list never
    // blocks.
    val isWhiteListCountryUser = !userWhiteListCountries.contains(countryId)
            && userWhiteListCountries.isNotEmpty()
    val isWhiteListAccount = accountWhiteListCountries.contains(countryId)

    // First matching branch wins, so both ref-block reasons outrank the location branches below.
    val checkBlockResult = when {
        !geoBlockInfo.isRefAllowed -> GeoState.REF_BLOCKED
        isWhiteListCountryUser || isWhiteListAccount -> GeoState.REF_BLOCKED
        (!geoBlockInfo.isLocationAllowed && !isBlockGeoEnabled && isBlockGeoInUserCountry) -> GeoState.REF_BLOCKED
        (!geoBlockInfo.isLocationAllowed && !isBlockGeoEnabled) -> GeoState.LOCATION_BLOCKED
        !isBlockGeoEnabled && !(isCheckAccountEnable) && isLoginWithDefiniteRefs -> GeoState.LOCATION_BLOCKED
        else -> GeoState.NO_BLOCK
    }

    // Both outcomes mark the command COMPLETED; only a block sets the analytics flag and calls
    // onGeoBlock.
    if (checkBlockResult != GeoState.NO_BLOCK) {
        analyticsTracker.isGeoBlocked = true
        if (checkBlockResult == GeoState.LOCATION_BLOCKED) {
            locationBlockUseCase.repository.settings.isEnabled()
        }
        command.setState(CommandState.COMPLETED)
        onGeoBlock?.invoke(checkBlockResult, false)
    } else {
        command.setState(CommandState.COMPLETED)
    }
}
