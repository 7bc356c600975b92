package org.galtalin.proxy

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import org.galtalin.client1.App
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.proxy.presentation.ProxySettingsScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import resources.R

@RunWith(RobolectricTestRunner::class)
class ProxyTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun applyAndRetryCheckTheProxy() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val backend = app.component.proxyCheckService
        backend.reachableHosts.clear()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            app.component.router.navigateTo(ProxySettingsScreen)
            shadowOf(Looper.getMainLooper()).idle()
            scenario.onActivity { activity ->
                val status = activity.findViewById<TextView>(R.id.proxy_status)
                val retry = activity.findViewById<View>(R.id.proxy_retry)
                activity.findViewById<View>(R.id.proxy_apply).performClick()
                shadowOf(Looper.getMainLooper()).idle()
                assertEquals(app.getString(R.string.proxy_not_connected), status.text)
                assertEquals(View.VISIBLE, retry.visibility)
                backend.reachableHosts += "check.example.org"
                retry.performClick()
                shadowOf(Looper.getMainLooper()).idle()
                assertEquals(app.getString(R.string.proxy_connected), status.text)
                assertEquals(View.GONE, retry.visibility)
                assertEquals(listOf(app.component.proxyCheckUrl, app.component.proxyCheckUrl), backend.checkedUrls)
            }
        }
    }
}
