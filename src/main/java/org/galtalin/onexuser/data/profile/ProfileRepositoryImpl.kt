/*
 * Serves the user profile either from ProfileStorage or by fetching it from ProfileService and
 * converting the reply into a ResponseResult. getProfile uses the stored copy unless force is set
 * or nothing is stored, and only then calls getProfileFromServer. The server path sends the
 * current token and language, turns missing text into empty strings and missing optional flags
 * into false, and maps the activation and verification codes to enums. It then saves the result to
 * storage and records the multicurrency flag in preferences, so a later non-forced call can be
 * answered from storage.
 */
package org.galtalin.onexuser.data.profile

import appsettings.AppSettingsProvider
import javax.inject.Inject
import network.ServiceHolder
import org.galtalin.onexuser.domain.entity.CashbackType
import org.galtalin.onexuser.domain.models.VerificationStatusEnum
import org.galtalin.onexuser.domain.user.model.UserActivationType
import preferences.PreferencesManager
import profileapi.ProfileService
import profilemodels.ResponseResult
import profileresponses.ProfileResponse
import tokens.TokenProvider

class ProfileRepositoryImpl @Inject constructor(
    private val serviceHolder: ServiceHolder,
    private val appSettings: AppSettingsProvider,
    private val userTokenProvider: TokenProvider,
    private val profileStorage: ProfileStorage,
    private val preferences: PreferencesManager
) : ProfileRepository {

    /**
     * takeUnless gives null when force is true, so the Elvis operator falls through to the server.
     * With force false, a stored profile is returned as is, and an empty storage (null) also falls
     * through, e.g. force=false with nothing saved still makes a request.
     */
    override suspend fun getProfile(force: Boolean): ResponseResult =
        profileStorage.getProfile()?.takeUnless { force } ?: getProfileFromServer()

    /**
     * Always makes a network request, whatever is in storage. If the service call or extractValue
     * throws, the also block never runs, so storage and preferences keep their previous values.
     */
    suspend fun getProfileFromServer(): ResponseResult {
        // Token and language are read fresh on each call. The three integer arguments are fixed
        // and passed as they stand.
        val result: ProfileResponse = serviceHolder.serviceGenerator.getService(ProfileService::class).getProfile(
            userTokenProvider.getToken(),
            appSettings.getLanguage(),
            152,
            1403,
            22
        ).extractValue()

        // Arguments are positional, so their order must match the ResponseResult constructor
        // exactly. Inserting or moving one value shifts every value after it into the wrong field.
        return ResponseResult(
            result.text1() ?: "",
            result.text2() ?: "",
            result.text3() ?: "",
            result.number1(),
            result.text4() ?: "",
            result.text5() ?: "",
            result.number2(),
            result.number3(),
            result.decimal1(),
            result.text6() ?: "",
            when (result.activationType()) {
                // Codes 0 to 3 map to named types. Any other value, e.g. 7 or a negative number,
                // becomes UNKNOWN rather than failing. Verification strings below work the same
                // way, with any unmatched or missing text giving UNKNOWN.
                0 -> UserActivationType.NONE
                1 -> UserActivationType.MAIL
                2 -> UserActivationType.PHONE_AND_MAIL
                3 -> UserActivationType.PHONE
                else -> UserActivationType.UNKNOWN
            },
            result.flag1(),
            result.flag2(),
            result.flag3(),
            result.flag4(),
            result.text7() ?: "",
            result.text8() ?: "",
            result.text9() ?: "",
            result.number4(),
            result.text10() ?: "",
            result.text11() ?: "",
            result.text12() ?: "",
            result.text13() ?: "",
            result.text14() ?: "",
            result.text15() ?: "",
            result.text16() ?: "",
            result.flag5(),
            result.flag6(),
            result.text17() ?: "",
            result.text18() ?: "",
            result.text19() ?: "",
            result.number5(),
            result.text20() ?: "",
            result.text21() ?: "",
            result.flag7(),
            if (result.isCashbackPercent()) {
                // There is no unknown case here: a false isCashbackPercent always yields PROMO.
                CashbackType.PERCENT
            } else {
                CashbackType.PROMO
            },
            result.longNumber1(),
            result.number6(),
            result.number7(),
            result.flag8(),
            result.text22() ?: "",
            result.flag9(),
            result.number8(),
            result.flag10(),
            result.longNumber2(),
            result.text23() ?: "",
            result.text24() ?: "",
            result.text25() ?: "",
            result.text26() ?: "",
            result.text27() ?: "",
            result.text28() ?: "",
            result.text29() ?: "",
            result.flag11(),
            result.flag12(),
            result.text30() ?: "",
            result.text31() ?: "",
            when (result.verificationStatus() ?: "") {
                "VERIFICATION_DATA_ACCEPTED" -> VerificationStatusEnum.VERIFICATION_DATA_ACCEPTED
                "VERIFICATION_DENIED" -> VerificationStatusEnum.VERIFICATION_DENIED
                "PARTNER_VERIFICATION_ERROR" -> VerificationStatusEnum.PARTNER_VERIFICATION_ERROR
                "REVERIFICATION_REQUIRED" -> VerificationStatusEnum.REVERIFICATION_REQUIRED
                "CLARIFICATION_REQUIRED" -> VerificationStatusEnum.CLARIFICATION_REQUIRED
                "VERIFICATION_IN_PROGRESS" -> VerificationStatusEnum.VERIFICATION_IN_PROGRESS
                "VERIFICATION_SUCCESSFUL" -> VerificationStatusEnum.VERIFICATION_SUCCESSFUL
                "UNVERIFIED" -> VerificationStatusEnum.UNVERIFIED
                else -> VerificationStatusEnum.UNKNOWN
            },
            result.text32() ?: "",
            result.text33() ?: "",
            result.text34() ?: "",
            result.number9(),
            result.isMulticurrencyAvailable(),
            result.decimal2(),
            result.number10(),
            result.flag13(),
            result.flag14(),
            result.optionalFlag1() ?: false,
            result.optionalFlag2() ?: false,
            result.optionalFlag3() ?: false,
            result.text35() ?: "",
            result.optionalFlag4() ?: false,
            result.optionalFlag5() ?: false
        ).also { response ->
            profileStorage.saveProfile(response)
            // This runs after saveProfile and uses the same flag value that went into the
            // response, so the preference and the stored profile agree after each successful
            // fetch.
            preferences.putBoolean("available_multicurrency_key", result.isMulticurrencyAvailable())
        }
    }
}
