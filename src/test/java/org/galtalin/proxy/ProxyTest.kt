/*
 * A Robolectric test that opens the proxy settings from the main menu and applies them while the
 * check stub can reach no host, then lets the host through and retries. The status text and the
 * retry button follow each result, and the stub records every URL it checked.
 */
package org.galtalin.proxy

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.galtalin.client1.App
import org.galtalin.main_menu.SectionTestKit
import org.galtalin.proxy.presentation.ProxySettingsFragment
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
        SectionTestKit.init()
        val backend = app.component.proxyCheckService
        // Emptied so that the check made by apply fails.
        backend.reachableHosts.clear()
        SectionTestKit.openFromMenu<ProxySettingsFragment>("Proxy settings") { activity, _ ->
            val status = activity.findViewById<TextView>(R.id.proxy_status)
            val retry = activity.findViewById<View>(R.id.proxy_retry)
            activity.findViewById<View>(R.id.proxy_apply).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(app.getString(R.string.proxy_not_connected), status.text)
            assertEquals(View.VISIBLE, retry.visibility)
            // Once the host is reachable, retry succeeds and the retry button hides.
            backend.reachableHosts += "check.example.org"
            retry.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(app.getString(R.string.proxy_connected), status.text)
            assertEquals(View.GONE, retry.visibility)
            // Two checks were made, one from apply and one from retry, and both used
            // proxyCheckUrl.
            assertEquals(listOf(app.component.proxyCheckUrl, app.component.proxyCheckUrl), backend.checkedUrls)
        }
    }
}
