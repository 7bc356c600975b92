package org.galtalin.main_menu

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import java.time.Duration
import org.galtalin.client1.App
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.client1.features.main.MainFragment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import resources.R

/** Opens the sections of the menu as a user does: the Menu tab, then the entry. */
object SectionTestKit {
    val app: App get() = ApplicationProvider.getApplicationContext()

    fun init() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    fun waitFor(condition: () -> Boolean) {
        repeat(300) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        org.junit.Assert.assertTrue("condition not met", condition())
    }

    /** Switches the device's network on or off, as the system reports it to the app's callbacks. */
    fun setConnected(connected: Boolean) {
        val manager = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val network = ShadowNetwork.newInstance(1)
        manager.setActiveNetworkInfo(
            if (connected) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true) else null,
        )
        manager.networkCallbacks.forEach { if (connected) it.onAvailable(network) else it.onLost(network) }
        idle()
    }

    fun signIn(userId: Long = 1001L) = app.component.tokenDataSource.saveToken(app.component.sessionBackend.signIn(userId))

    fun View.texts(): List<TextView> = when (this) {
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        is TextView -> listOf(this)
        else -> emptyList()
    }

    fun Fragment.text(prefix: String): TextView = requireView().texts().first { it.text.startsWith(prefix) }

    fun Fragment.click(prefix: String) {
        waitFor { requireView().texts().any { it.text.startsWith(prefix) } }
        text(prefix).performClick()
        idle()
    }

    /** Waits, giving a game's background work real time, until the screen shows a text that starts with [prefix]. */
    fun Fragment.shows(prefix: String) = waitFor { Thread.sleep(10); runCatching { text(prefix) }.isSuccess }

    /** Types [sum] into the stake field of the game screen's bet panel. */
    fun Fragment.stake(sum: String) {
        requireView().texts().filterIsInstance<EditText>().single().setText(sum)
        idle()
    }

    /** A stake above the main account's 30 $ shows the server's refusal; a good [stake] played with [button] shows [shown] and no error. */
    fun Fragment.goodStakeClearsTheRefusal(button: String, stake: String, shown: String) {
        shows("Account: ")
        app.component.balanceBackend.accounts.getValue(1001L).let { it[0] = it[0].copy(money = 30.0) }
        stake("45")
        click(button)
        shows("Error: Insufficient funds")
        stake(stake)
        click(button)
        shows(shown)
        waitFor { requireView().texts().none { "Error:" in it.text } }
    }

    fun MainActivity.shown(): Fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)!!

    /** On the main screen, taps the Menu tab, then the menu entry [title]. */
    fun openMenuEntry(activity: MainActivity, title: String) {
        val main = activity.shown() as MainFragment
        main.requireView().findViewById<LinearLayout>(R.id.nav_bar).findViewWithTag<View>("menu").performClick()
        idle()
        main.childFragmentManager.findFragmentById(R.id.main_content)!!.childFragmentManager.fragments.single().click(title)
    }

    /** Launches the app, opens the menu entry [title] and hands on the screen that it shows. */
    @Suppress("UNCHECKED_CAST")
    fun <F : Fragment> openFromMenu(title: String, block: (MainActivity, F) -> Unit): Unit =
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            // The start-up runs on background threads: wait for the main screen at its pace.
            var main = false
            repeat(100) { if (!main) { Thread.sleep(20); idle(); scenario.onActivity { main = it.shown() is MainFragment } } }
            scenario.onActivity { activity ->
                openMenuEntry(activity, title)
                block(activity, activity.shown() as F)
            }
            Unit
        }

    /** Signs in unless told not to, then opens the game of the menu entry [title]. */
    fun <F : Fragment> openMenuGame(title: String, signedIn: Boolean = true, block: (F) -> Unit) {
        if (signedIn) signIn()
        openFromMenu<F>(title) { _, screen -> idle(); block(screen) }
    }
}
