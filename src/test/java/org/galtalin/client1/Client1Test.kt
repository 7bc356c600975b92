package org.galtalin.client1

import androidx.test.core.app.ActivityScenario
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.client1.features.main.MainFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import resources.R

@RunWith(RobolectricTestRunner::class)
class Client1Test {
    @Test
    fun startShowsMainScreen() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                val shown = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
                assertTrue(shown is MainFragment)
            }
        }
    }
}
