/*
 * Checks the platform service adapters for advertising IDs, push tokens, Huawei SMS codes and push
 * notifications, working against the app component without `init()`. Several tests change
 * process-wide fields on service classes (`AdvertisingIdClient`, `me.a_2`, `xj.e_2`,
 * `ReadSmsManager`) and set them back at the end. Asynchronous work is drained by idling the main
 * looper, and the push test polls until the notification shows up.
 */
package org.galtalin.services

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.huawei.hms.support.api.client.Status
import com.huawei.hms.support.sms.ReadSmsManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.galtalin.client1.App
import org.galtalin.onexcore.domain.models.MobileServices
import org.galtalin.onexuser.data.user.model.ScreenType
import org.galtalin.services.advertising.impl.data.repositories.getAdvertisingIdFor
import org.galtalin.services.mobile_services.impl.data.datasources.HuaweiSmsDataSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.google.firebase.messaging.RemoteMessage
import org.galtalin.services.mobile_services.impl.presentation.services.PushMessagingService
import org.robolectric.Shadows.shadowOf
import prophylaxis.ProphylaxisDisabled
import prophylaxis.ProphylaxisFail
import pushtoken.PushTokenData

@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val component = app.component

    @Test
    fun advertisingIdFallsBackWhenLimitedOrMissing() = runBlocking {
        // `ANDROID_ID` is written into Robolectric's secure settings so the fallback paths have a
        // known device value.
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "device-1")
        val repository = component.advertisingRepository
        val fallback = repository.getAdvertisingIdFor(MobileServices.NONE)
        // With no mobile services the repository returns a value other than the raw `ANDROID_ID`.
        // That same value is expected for a missing HMS ID below.
        assertNotEquals("device-1", fallback)
        assertEquals(AdvertisingIdClient.advertisingId, repository.getAdvertisingIdFor(MobileServices.GMS))
        assertEquals(me.a_2.advertisingId, repository.getAdvertisingIdFor(MobileServices.HMS))
        val hmsId = me.a_2.advertisingId
        // With ad tracking limited, GMS falls back to the `ANDROID_ID`. With a null HMS ID, HMS
        // falls back to the same value as `NONE`.
        AdvertisingIdClient.limitAdTracking = true
        me.a_2.advertisingId = null
        assertEquals(listOf("device-1", fallback), listOf(repository.getAdvertisingIdFor(MobileServices.GMS), repository.getAdvertisingIdFor(MobileServices.HMS)))
        // Both fields are restored to their earlier values before the test ends.
        AdvertisingIdClient.limitAdTracking = false
        me.a_2.advertisingId = hmsId
    }

    @Test
    fun pushTokenComesFromTheDevicesServiceAndNewTokensAreEmitted() = runBlocking {
        val repository = component.pushTokenUseCase.repository
        // `!!` fails the test if no GMS token is returned.
        val gmsToken = repository.requestToken(MobileServices.GMS)!!
        // `NONE` is served the same token as GMS.
        assertEquals(gmsToken, repository.requestToken(MobileServices.NONE))
        assertTrue(repository.requestToken(MobileServices.HMS)!!.startsWith("hms-HCM-"))
        // An empty app id yields an empty HMS token. The value is put back on the next line.
        xj.e_2.values["client/app_id"] = ""
        assertEquals("", repository.requestToken(MobileServices.HMS))
        xj.e_2.values["client/app_id"] = "104400001"
        component.messagingServiceHandler.onNewToken("id-1", gmsToken)
        // The replay cache must hold exactly one entry, the id and token just passed in.
        assertEquals(PushTokenData("id-1", gmsToken), repository.dataSource.pushTokenFlow.replayCache.single())
    }

    /**
     * This sends the status and message extras the data source reads, then drains the main looper
     * so the receiver runs before the caller's assertions.
     */
    private fun smsBroadcast(status: Int, text: String) = app.sendBroadcast(
        Intent(HuaweiSmsDataSource.SMS_ACTION)
            .putExtra("com.huawei.hms.auth.api.phone.EXTRA_STATUS", Status(status))
            .putExtra("com.huawei.hms.auth.api.phone.EXTRA_SMS_MESSAGE", text),
    ).also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun smsCodesArriveUntilTimeout() {
        val codes = mutableListOf<String>()
        // The collector is started on the app scope and the looper is idled, so the receiver is
        // registered before the first broadcast.
        component.appScope.launch { component.huaweiSmsDataSource.observeSmsCodes().collect { codes += it } }
        shadowOf(Looper.getMainLooper()).idle()
        smsBroadcast(0, "Your code 1234")
        // A non-zero status ends the observation, so the later "5678" broadcast is never
        // collected.
        smsBroadcast(15, "")
        smsBroadcast(0, "Your code 5678")
        assertEquals(listOf("Your code 1234"), codes)
        // With the SMS manager unavailable, a new observer receives nothing, leaving the count at
        // 1.
        ReadSmsManager.available = false
        component.appScope.launch { component.huaweiSmsDataSource.observeSmsCodes().collect { codes += it } }
        shadowOf(Looper.getMainLooper()).idle()
        smsBroadcast(0, "Your code 9999")
        assertEquals(1, codes.size)
        ReadSmsManager.available = true
    }

    @Test
    fun pushIsShownUnlessMaintenanceIsOn() = runBlocking {
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // While the maintenance state is `ProphylaxisFail`, an incoming message posts no
        // notification.
        component.prophylaxisRepository.dataSource.state.value = ProphylaxisFail(503, "maintenance")
        component.messagingServiceHandler.onMessageReceived(null, Intent(), "Goal!", "1:0", ScreenType.UNKNOWN)
        assertEquals(0, manager.allNotifications.size)
        component.prophylaxisRepository.dataSource.state.value = ProphylaxisDisabled
        // This time the message arrives through the real service entry point, which also receives
        // a new token.
        val service = Robolectric.setupService(PushMessagingService::class.java)
        service.onMessageReceived(RemoteMessage(mapOf("title" to "Goal!", "message" to "1:0"), "m-1"))
        service.onNewToken("token-2")
        // Delivery is asynchronous, so the test drains the looper and sleeps 10 ms per round, up
        // to 1000 rounds, until a notification appears.
        for (attempt in 1..1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (manager.allNotifications.isNotEmpty()) break
            Thread.sleep(10)
        }
        val notification = manager.allNotifications.single()
        assertEquals("Goal!", notification.extras.getString(android.app.Notification.EXTRA_TITLE))
        assertEquals("token-2", component.pushTokenUseCase.repository.dataSource.pushTokenFlow.replayCache.single().key)
        // `ScreenType.UNKNOWN`-style pushes go to the "push_unknown" channel, which must also have
        // been created.
        assertEquals("push_unknown", notification.channelId)
        assertNotEquals(null, app.getSystemService(NotificationManager::class.java).getNotificationChannel("push_unknown"))
    }
}
