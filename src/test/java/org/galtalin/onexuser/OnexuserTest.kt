/*
 * Tests how the profile is loaded, mapped and cached, and how tokens are refreshed, against the
 * app component's fake session and profile backends. Each test saves a token from sessionBackend
 * and then calls the use cases as the app does. A forced load reads the server and stores the
 * result; an unforced one may answer from storage.
 */
package org.galtalin.onexuser

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.test.runTest
import org.galtalin.client1.App
import org.galtalin.onexcore.data.errors.ErrorsCode
import org.galtalin.onexcore.data.model.ServerException
import org.galtalin.onexuser.domain.entity.CashbackType
import org.galtalin.onexuser.domain.models.VerificationStatusEnum
import org.galtalin.onexuser.domain.user.model.UserActivationType
import org.galtalin.onexuser.utils.refreshTokenForced
import org.galtalin.onexuser.utils.refreshTokenWithoutForce
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnexuserTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val component = app.component
    private val preferences = app.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    /**
     * Returns the saved token so tests can compare it with refreshed ones.
     */
    private fun signIn(userId: Long) = component.sessionBackend.signIn(userId).also(component.tokenDataSource::saveToken)

    @Test
    fun profileLoadsFromServerAndStaysCachedUntilForced() = runTest {
        signIn(1001L)
        val profile = component.getProfileUseCase(true)
        assertEquals("1001", profile.id)
        assertEquals("Germany" to "USD", profile.countryName to profile.currencyCode)
        assertEquals(UserActivationType.PHONE_AND_MAIL, profile.activationType)
        assertEquals(CashbackType.PERCENT, profile.cashbackType)
        assertEquals(VerificationStatusEnum.VERIFICATION_SUCCESSFUL, profile.verificationStatus)
        assertTrue(profile.authenticatorEnabled)
        // Profile 1001 writes true to this preference during the load.
        assertTrue(preferences.getBoolean("available_multicurrency_key", false))

        val backend = component.profileBackend.profiles
        // Only the backend changes: the unforced read still answers the stored "Anna", and the
        // forced one fetches "Anne" and stores it.
        backend[1001L] = backend.getValue(1001L).copy(name = "Anne")
        assertEquals("Anna", component.profileInteractor.getProfileInfoSuspend(false).name)
        assertEquals("Anne", component.profileInteractor.getProfileInfoSuspend(true).name)
        assertEquals("Anne", component.profileStorage.getProfile()?.name)
    }

    @Test
    fun profileMapsMissingAndUnknownValues() = runTest {
        signIn(1002L)
        val backend = component.profileBackend.profiles
        assertEquals(UserActivationType.MAIL, component.getProfileUseCase(true).activationType)
        // Activation type 7 and status "NEW_STATUS" are outside the known values and map to
        // UNKNOWN.
        backend[1002L] = backend.getValue(1002L).copy(activationType = 7, verificationStatus = "NEW_STATUS")
        val profile = component.getProfileUseCase(true)
        assertEquals(UserActivationType.UNKNOWN, profile.activationType)
        assertEquals(VerificationStatusEnum.UNKNOWN, profile.verificationStatus)
        assertEquals(CashbackType.PROMO, profile.cashbackType)
        assertEquals("", profile.email)
        // The default is true, so false means the load wrote false for profile 1002.
        assertFalse(preferences.getBoolean("available_multicurrency_key", true))
    }

    @Test
    fun profileErrorStoresNothing() = runTest {
        // A token the session backend does not know makes the load fail before anything is stored.
        component.tokenDataSource.saveToken("Bearer unknown")
        val error = runCatching { component.getProfileUseCase(false) }.exceptionOrNull() as ServerException
        assertEquals(ErrorsCode.TokenExpiredError, error.errorCode)
        assertTrue(error.clientError)
        assertNull(component.profileStorage.getProfile())
        // The key is absent, not just false, so a failed load writes nothing.
        assertFalse(preferences.contains("available_multicurrency_key"))
    }

    @Test
    fun refreshTokenRenewsOnlyWhenForcedOrStale() = runTest {
        val first = signIn(1001L)
        // The forced refresh gives a new token and saves it as the current one.
        val second = refreshTokenForced(component.tokenUseCase, first)
        assertNotEquals(first, second)
        assertEquals(second, component.tokenDataSource.getToken())
        // a token renewed by another call since the failed one is kept
        assertEquals(second, refreshTokenWithoutForce(component.tokenUseCase, first))
        // After renewal the old token no longer maps to a user, but the current token still loads
        // profile 1001.
        assertNull(component.sessionBackend.userIdOf(first))
        assertEquals("1001", component.getProfileUseCase(true).id)

        // Passing the token that is stored right now counts as stale, so even an unforced refresh
        // renews it.
        val third = refreshTokenWithoutForce(component.tokenUseCase, second)
        assertNotEquals(second, third)
        assertNotEquals(third, refreshTokenForced(component.tokenUseCase, third))
    }
}
