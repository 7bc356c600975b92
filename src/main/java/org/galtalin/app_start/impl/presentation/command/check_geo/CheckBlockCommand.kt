/*
 * Decides at app start whether the user is blocked by geo or referral rules. CheckBlockCommand
 * holds its inputs as a state flow and use-case lambdas, and execute runs checkBlock. checkBlock
 * gathers the geo IP, block info and flags, then picks a GeoState. Only when blocked does it mark
 * the analytics tracker and call onGeoBlock. It completes the command in both branches.
 */
package org.galtalin.app_start.impl.presentation.command.check_geo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import org.galtalin.app_start.impl.data.GeoBlockInfo
import org.galtalin.app_start.impl.data.GeoIp
import org.galtalin.app_start.impl.presentation.command.BaseCommand
import org.galtalin.app_start.impl.presentation.command.CommandState
import org.galtalin.onexuser.data.user.model.GeoState

suspend fun CheckBlockCommand.checkBlock() {
    val isTester: Boolean = state.value.isTester
    val geoExternalDataModel = getGeoIpUseCase()
    val geoBlockInfo = checkGeoBlockUseCase(geoExternalDataModel.countryCode, isTester)

    val userWhiteListCountries = state.value.userWhiteListCountries
    val accountWhiteListCountries = state.value.accountWhiteListCountries
    // countryId comes from a second getGeoIpUseCase call, separate from the one whose countryCode
    // fed checkGeoBlockUseCase.
    val countryId = getGeoIpUseCase().countryId

    val isBlockGeoInUserCountry = isBlockGeoInUserCountryUseCase()
    val isBlockGeoEnabled = isBlockGeoEnabledUseCase()
    val isCheckAccountEnable = checkAccountUseCase()

    val isLoginWithDefiniteRefs: Boolean = isLoginWithDefiniteRefsUseCase(isCheckAccountEnable)

    // True when the user list is non-empty and lacks countryId: list [1, 2] with countryId 3 gives
    // true, while an empty list gives false.
    val isWhiteListCountryUser = !userWhiteListCountries.contains(countryId)
            && userWhiteListCountries.isNotEmpty()
    val isWhiteListAccount = accountWhiteListCountries.contains(countryId)

    // The first matching branch wins, so a refused referral or either whitelist condition yields
    // REF_BLOCKED before any location rule is checked.
    val checkBlockResult = when {
        !geoBlockInfo.isRefAllowed -> GeoState.REF_BLOCKED
        isWhiteListCountryUser || isWhiteListAccount -> GeoState.REF_BLOCKED
        (!geoBlockInfo.isLocationAllowed && !isBlockGeoEnabled && isBlockGeoInUserCountry) -> GeoState.REF_BLOCKED
        (!geoBlockInfo.isLocationAllowed && !isBlockGeoEnabled) -> GeoState.LOCATION_BLOCKED
        !isBlockGeoEnabled && !(isCheckAccountEnable) && isLoginWithDefiniteRefs -> GeoState.LOCATION_BLOCKED
        else -> GeoState.NO_BLOCK
    }

    if (checkBlockResult != GeoState.NO_BLOCK) {
        analyticsTracker.isGeoBlocked = true
        if (checkBlockResult == GeoState.LOCATION_BLOCKED) {
            locationBlockUseCase.repository.settings.isEnabled()
        }
        // The command is marked COMPLETED before onGeoBlock is invoked with the result and false.
        command.setState(CommandState.COMPLETED)
        onGeoBlock?.invoke(checkBlockResult, false)
    } else {
        command.setState(CommandState.COMPLETED)
    }
}

/** Asks the backend whether the user's country or referral is blocked. */
class CheckBlockCommand(
    val state: StateFlow<GeoCheckState>,
    val getGeoIpUseCase: suspend () -> GeoIp,
    val checkGeoBlockUseCase: suspend (String, Boolean) -> GeoBlockInfo,
    val isBlockGeoInUserCountryUseCase: suspend () -> Boolean,
    val isBlockGeoEnabledUseCase: suspend () -> Boolean,
    val checkAccountUseCase: suspend () -> Boolean,
    val isLoginWithDefiniteRefsUseCase: suspend (Boolean) -> Boolean,
    val locationBlockUseCase: LocationBlockUseCase,
) : BaseCommand() {
    val command get() = commandState
    var onGeoBlock: ((GeoState, Boolean) -> Unit)? = null

    override suspend fun execute(coroutineScope: CoroutineScope) = checkBlock()
}
